#!/usr/bin/env python3
"""Stand-in for the app's more-apps server, which can't be had here.

It answers ServerRequest's request, GET /?app_id=17&category=splash (or exit), with the JSON
array of {app_name, url, app_img} that apps.json lists for that app and category (an empty
array for any other), each app_img a URL of this server, and serves those icons from icons/.
Usage: python3 moreapps_server.py [port]  (default 8765, the app's default; 0 takes a free port).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith('/icons/'):
            path = os.path.join(HERE, 'icons', os.path.basename(url.path))
            if not os.path.isfile(path):
                return self.send_error(404)
            with open(path, 'rb') as f:
                return self.answer('image/png', f.read())
        query = parse_qs(url.query)
        with open(os.path.join(HERE, 'apps.json')) as f:
            apps = json.load(f).get(query.get('app_id', [''])[0], {}).get(query.get('category', [''])[0], [])
        icons = 'http://%s/icons/' % self.headers['Host']
        self.answer('application/json', json.dumps([dict(app, app_img=icons + app['app_img']) for app in apps]).encode())

    def answer(self, content_type, body):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler)
    print('more-apps server on port %d' % server.server_port, flush=True)
    server.serve_forever()
