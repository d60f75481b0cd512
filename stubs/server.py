# Stand-in for the MusicTube music API and config server: answers by path from stubs/catalog.json and stubs/config.json.
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalog.json"), encoding="utf-8") as f:
    CAT = json.load(f)
with open(os.path.join(HERE, "config.json"), encoding="utf-8") as f:
    CONFIG_TEXT = json.dumps(json.load(f))

COUNTRIES = {c["id"]: c for c in CAT["countries"]}
GENRES = {g["id"]: g for g in CAT["genres"]}
ARTISTS = {a["id"]: a for a in CAT["artists"]}
ALBUMS = {a["id"]: a for a in CAT["albums"]}
SONGS = CAT["songs"]


def song_album(s):
    return ALBUMS[s["albumId"]]


def song_artist(s):
    return ARTISTS[song_album(s)["artistId"]]


def album_artist(a):
    return ARTISTS[a["artistId"]]


def songs_of_album(al):
    return [s for s in SONGS if s["albumId"] == al["id"]]


def albums_of_artist(ar):
    return [a for a in ALBUMS.values() if a["artistId"] == ar["id"]]


def songs_of_artist(ar):
    return [s for s in SONGS if song_album(s)["artistId"] == ar["id"]]


def song_json(s):
    al, ar = song_album(s), song_artist(s)
    return {"videoId": s["videoId"], "songId": str(s["id"]), "title": s["title"], "artist": ar["name"],
            "artistId": str(ar["id"]), "genre": GENRES[al["genreId"]]["name"], "titleAlbum": al["title"],
            "image": s["image"]}


def album_json(al):
    ar = album_artist(al)
    return {"albumId": al["id"], "title": al["title"], "artist": ar["name"], "artistId": str(ar["id"]),
            "genre": GENRES[al["genreId"]]["name"], "image": al["image"],
            "totalSongs": str(len(songs_of_album(al)))}


def artist_json(ar):
    return {"artistId": str(ar["id"]), "artistName": ar["name"], "artistImage": ar["image"],
            "artistGenre": GENRES[ar["genreId"]]["name"], "countryCode": COUNTRIES[ar["countryId"]]["code"],
            "totalSongs": str(len(songs_of_artist(ar))), "totalAlbums": str(len(albums_of_artist(ar)))}


def in_country_genre(items, country_of, genre_of, country_id, genre_id):
    return [x for x in items if country_of(x) == country_id and genre_of(x) == genre_id]


def get_lists(q):
    t = q["type"]
    if t == 0:
        if q["albumId"] > 0:
            items = [s for s in SONGS if s["albumId"] == q["albumId"]]
        elif q["artistId"] > 0:
            items = [s for s in SONGS if song_album(s)["artistId"] == q["artistId"]]
        else:
            items = in_country_genre(SONGS, lambda s: song_artist(s)["countryId"],
                                     lambda s: song_album(s)["genreId"], q["countryId"], q["genreId"])
        return [song_json(s) for s in items]
    if t == 1:
        if q["artistId"] > 0:
            items = [a for a in ALBUMS.values() if a["artistId"] == q["artistId"]]
        else:
            items = in_country_genre(ALBUMS.values(), lambda a: album_artist(a)["countryId"],
                                     lambda a: a["genreId"], q["countryId"], q["genreId"])
        return [album_json(a) for a in items]
    if t == 2:
        items = in_country_genre(ARTISTS.values(), lambda a: a["countryId"], lambda a: a["genreId"],
                                 q["countryId"], q["genreId"])
        return [artist_json(a) for a in items]
    return []


def get_suggests(q):
    temp = q["temp"].casefold()
    t = q["type"]
    if t == 0:
        return [song_json(s) for s in SONGS
                if temp in s["title"].casefold() or temp in song_artist(s)["name"].casefold()]
    if t == 1:
        return [album_json(a) for a in ALBUMS.values()
                if temp in a["title"].casefold() or temp in album_artist(a)["name"].casefold()]
    if t == 2:
        return [artist_json(a) for a in ARTISTS.values() if temp in a["name"].casefold()]
    return []


def get_genres(q):
    cid = q["countryId"]
    songs = [s for s in SONGS if song_artist(s)["countryId"] == cid]
    albums = [a for a in ALBUMS.values() if album_artist(a)["countryId"] == cid]
    artists = [a for a in ARTISTS.values() if a["countryId"] == cid]
    has = {song_album(s)["genreId"] for s in songs} | {a["genreId"] for a in albums} | {a["genreId"] for a in artists}
    out = []
    for gid in sorted(has):
        g = GENRES[gid]
        out.append({"genreId": gid, "name": g["name"], "image": g["image"],
                    "totalSongs": str(sum(1 for s in songs if song_album(s)["genreId"] == gid)),
                    "totalAlbums": str(sum(1 for a in albums if a["genreId"] == gid))})
    return out


def to_int(v):
    try:
        return int(v)
    except (TypeError, ValueError):
        return 0


def query(qs):
    raw = parse_qs(qs, keep_blank_values=True)
    first = {k: v[0] for k, v in raw.items()}
    q = {k: to_int(first.get(k)) for k in ("type", "albumId", "artistId", "countryId", "genreId", "start")}
    size = to_int(first["lenght"] if "lenght" in first else first.get("length"))
    q["size"] = size if size > 0 else 10
    q["temp"] = first.get("temp", "")
    return q


def page(items, q):
    p = max(q["start"], 1)
    return items[(p - 1) * q["size"]:p * q["size"]]


API = "/music_tube/API/1.0/"
ROUTES = {API + "get_lists.php": get_lists, API + "get_suggests.php": get_suggests,
          API + "get_genres.php": get_genres}
CONFIG_PATH = "/config/get_musicplayer_android_config.php"


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path in ROUTES:
            q = query(url.query)
            self.reply(200, {"List": page(ROUTES[url.path](q), q)})
        elif url.path == CONFIG_PATH:
            self.reply(200, {"config": CONFIG_TEXT})
        else:
            self.reply(404, {"error": "not found"})

    def reply(self, code, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    print("ready %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
