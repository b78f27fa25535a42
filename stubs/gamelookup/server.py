#!/usr/bin/env python3
"""Stand-in for the game-lookup server, which can't be had here.

Answers GET /isGame.php?id=PKG with "1" when PKG is listed in games.txt (one package id a line,
# starts a comment) and "0" otherwise, on 127.0.0.1 only.
Usage: python3 stubs/gamelookup/server.py [PORT] [GAMES_FILE]   (port 8089 by default)
"""
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse


def load_games(path):
    with open(path, encoding="utf-8") as f:
        return {line.strip() for line in f if line.strip() and not line.startswith("#")}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/isGame.php":
            self.send_error(404)
            return
        package = parse_qs(url.query).get("id", [""])[0]
        body = b"1" if package in self.server.games else b"0"
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    games = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "games.txt")
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.games = load_games(games)
    print(f"game lookup on http://127.0.0.1:{server.server_port}/isGame.php?id=", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
