// Stand-in for the feedback-rating dialog library, which no registry here serves. It shows on
// every session-th start; a rating at or over the threshold thanks the user and opens the store
// page, a lower one asks for feedback and hands the text to the listener. Empty text is refused.
package feedback.rating.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class FeedbackDialog extends Dialog {
    private final Builder builder;
    private final TextView question;
    private final RatingBar ratingBar;
    private final EditText feedbackText;

    private FeedbackDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        question = new TextView(context);
        question.setText("How would you rate this app?");
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        feedbackText = new EditText(context);
        feedbackText.setHint("Your feedback");
        feedbackText.setVisibility(View.GONE);
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(v -> submit());
        layout.addView(question);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(feedbackText);
        layout.addView(submit);
        setContentView(layout);
    }

    private void submit() {
        if (feedbackText.getVisibility() != View.VISIBLE) {
            if (ratingBar.getRating() >= builder.threshold) {
                Toast.makeText(getContext(), "Thank you for rating us!", Toast.LENGTH_SHORT).show();
                openStorePage();
                dismiss();
            } else {
                question.setText("What can we do better?");
                ratingBar.setVisibility(View.GONE);
                feedbackText.setVisibility(View.VISIBLE);
            }
            return;
        }
        String feedback = feedbackText.getText().toString().trim();
        if (feedback.isEmpty()) {
            feedbackText.setError("Please write your feedback");
            return;
        }
        if (builder.feedbackListener != null) {
            builder.feedbackListener.onFeedback(feedback);
        }
        dismiss();
    }

    private void openStorePage() {
        String id = getContext().getPackageName();
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /** Counts this start; the dialog shows only on every session-th one. */
    @Override
    public void show() {
        SharedPreferences starts = getContext().getSharedPreferences("feedback_dialog", Context.MODE_PRIVATE);
        int count = starts.getInt("starts", 0) + 1;
        starts.edit().putInt("starts", count).apply();
        if (count % builder.session == 0) {
            super.show();
        }
    }

    public static class Builder {
        private final Context context;
        private float threshold = 4;
        private int session = 1;
        private FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setSession(int session) {
            this.session = session;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public FeedbackDialog build() {
            return new FeedbackDialog(this);
        }

        public interface FeedbackListener {
            void onFeedback(String feedback);
        }
    }
}
