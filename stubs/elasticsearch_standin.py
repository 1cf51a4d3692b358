#!/usr/bin/env python3
"""Stand-in for an Elasticsearch server, for local runs only: not Elasticsearch.

Keeps documents in memory and answers two calls:
  POST /{index}/{type}/{id}/_update  body {"doc": {...}, "doc_as_upsert": true|false}
      merges doc into the stored document; creates it when doc_as_upsert is true, else 404
  GET  /{index}/{type}/{id}
      {"_index", "_type", "_id", "found": true, "_source": {...}}, or found false with 404
Usage: python3 stubs/elasticsearch_standin.py [port]   (listens on 127.0.0.1, default port 9200)
"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

docs = {}
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):

    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def parts(self):
        return [p for p in self.path.split("?")[0].split("/") if p]

    def do_POST(self):
        parts = self.parts()
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        if len(parts) != 4 or parts[3] != "_update":
            return self.answer(400, {"error": "unsupported call " + self.path, "status": 400})
        key = tuple(parts[:3])
        with lock:
            if key not in docs and not body.get("doc_as_upsert"):
                return self.answer(404, {"error": "document missing", "status": 404})
            result = "updated" if key in docs else "created"
            source = docs.setdefault(key, {})
            source.update(body.get("doc", {}))
            print("stored %s/%s/%s %s" % (key + (json.dumps(source),)), flush=True)
        self.answer(200, {"_index": key[0], "_type": key[1], "_id": key[2], "result": result})

    def do_GET(self):
        parts = self.parts()
        if len(parts) != 3:
            return self.answer(400, {"error": "unsupported call " + self.path, "status": 400})
        key = tuple(parts)
        with lock:
            source = docs.get(key)
        reply = {"_index": key[0], "_type": key[1], "_id": key[2], "found": source is not None}
        if source is None:
            return self.answer(404, reply)
        reply["_source"] = source
        self.answer(200, reply)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 9200
    print("Elasticsearch stand-in listening on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
