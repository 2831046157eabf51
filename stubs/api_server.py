#!/usr/bin/env python3
"""Stand-in for the app's API server: getListChapter (chapters from api_data.json) and
registerPromotion (appended to registrations.txt). Run: python3 stubs/api_server.py [port]"""
import hashlib, json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
TOKEN = hashlib.md5(b"YOUR_API_TOKEN").hexdigest()
GRADES = json.load(open(os.path.join(HERE, "api_data.json")))
CALLS = {("GET", "/getListChapter"), ("POST", "/registerPromotion")}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        self.call(url.path, url.query)

    def do_POST(self):
        self.call(self.path, self.rfile.read(int(self.headers["Content-Length"])).decode())

    def call(self, path, query):
        if (self.command, path) not in CALLS:
            return self.send_error(404)
        form = {k: v.strip() for k, v in parse_qsl(query, keep_blank_values=True)}
        if form.get("token") != TOKEN:
            return self.answer(0, "Invalid token")
        if path == "/getListChapter":
            if form.get("categoryId") not in GRADES:
                return self.answer(0, "Unknown grade")
            return self.answer(1, "OK", GRADES[form["categoryId"]])
        fields = {name: form.get(name, "") for name in ("fullName", "phoneNumber", "address")}
        missing = [name for name, value in fields.items() if not value]
        if missing:
            return self.answer(0, "Missing: " + ", ".join(missing))
        with open(os.path.join(HERE, "registrations.txt"), "a") as f:
            f.write(json.dumps(fields) + "\n")
        self.answer(1, "Registered")

    def answer(self, status, message, data=None):
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        self.wfile.write(json.dumps({"status": status, "message": message, "data": data}).encode())


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
