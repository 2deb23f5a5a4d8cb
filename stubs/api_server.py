#!/usr/bin/env python3
"""Stand-in for the app's web API (see README: stand-ins).

Serves the routes of src/main/java/com/syrerix/air/quality/http/Consts.java from the places,
readings and settings in api_data.json beside it:
  POST /oauth/token                     client credentials -> a fresh bearer token (401 otherwise)
  GET  /api/applications                every place
  GET  /api/application/{id}            one place
  GET  /api/data/history/{id}?date_range=daily|weekly   the place's readings for the range
  GET  /api/setting/mqtt                the MQTT broker and topic of the live updates
Every route but the token answers 401 without "Authorization: Bearer <an issued token>".
Usage: api_server.py [port]   (default 18080, on 127.0.0.1)
"""
import datetime
import json
import os
import re
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")) as f:
    DATA = json.load(f)
PLACES = {place["id"]: place for place in DATA["places"]}
TOKENS = set()


def public(place):
    """A place as the API shows it: all but its stored readings."""
    return {key: value for key, value in place.items() if key != "readings"}


def history(place, date_range):
    """The place's readings for the range, timed back from now, with their highest and lowest."""
    readings = place["readings"][date_range]
    today = datetime.date.today()
    answer = {}
    for kind in ("pm25", "heatindex"):
        if date_range == "daily":
            rows = [{"time": "%s %02d" % (today, hour), "average": str(value)}
                    for hour, value in enumerate(readings[kind])]
            highs = lows = readings[kind]
        else:
            days = len(readings[kind])
            rows = [{"time": str(today - datetime.timedelta(days=days - 1 - i)), "highest": str(high), "lowest": str(low)}
                    for i, (high, low) in enumerate(readings[kind])]
            highs = [high for high, _ in readings[kind]]
            lows = [low for _, low in readings[kind]]
        answer[kind] = {"highest": str(max(highs)), "lowest": str(min(lows)), "data": rows}
    return answer


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, body):
        payload = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        if urlsplit(self.path).path != "/oauth/token":
            return self.answer(404, {"error": "not found"})
        length = int(self.headers.get("Content-Length") or 0)
        try:
            request = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.answer(400, {"error": "invalid_request"})
        client = DATA["client"]
        if (request.get("grant_type") != "client_credentials"
                or str(request.get("client_id")) != client["client_id"]
                or request.get("client_secret") != client["client_secret"]):
            return self.answer(401, {"error": "invalid_client"})
        token = secrets.token_hex(20)
        TOKENS.add(token)
        self.answer(200, {"token_type": "Bearer", "expires_in": 3600, "access_token": token})

    def do_GET(self):
        url = urlsplit(self.path)
        auth = self.headers.get("Authorization", "")
        if not auth.startswith("Bearer ") or auth[len("Bearer "):] not in TOKENS:
            return self.answer(401, {"error": "unauthenticated"})
        if url.path == "/api/applications":
            return self.answer(200, [public(place) for place in DATA["places"]])
        if url.path == "/api/setting/mqtt":
            return self.answer(200, DATA["mqtt"])
        match = re.fullmatch(r"/api/(application|data/history)/(\d+)", url.path)
        if not match:
            return self.answer(404, {"error": "not found"})
        place = PLACES.get(int(match.group(2)))
        if place is None:
            return self.answer(404, {"error": "no such application"})
        if match.group(1) == "application":
            return self.answer(200, public(place))
        date_range = parse_qs(url.query).get("date_range", [""])[0]
        if date_range not in ("daily", "weekly"):
            return self.answer(400, {"error": "date_range is daily or weekly"})
        self.answer(200, history(place, date_range))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("api stub on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
