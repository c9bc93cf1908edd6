#!/usr/bin/env bash
# The app's backend on this machine, for its tests and its start: PostgreSQL (installed if missing),
# the real parse-server from npm (stubs/parse-server) loaded with the sample data, and the search
# service stand-in (stubs/search). Run as root.
#   backend.sh start         starts all three on 127.0.0.1 with fresh sample data
#   backend.sh stop          stops what start started
#   backend.sh run CMD...    start, run CMD, stop; exits with CMD's code
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run_dir="$here/parse-server/run"

pg() { (cd / && runuser -u postgres -- "$@"); }

start() {
  if [ ! -d /usr/lib/postgresql ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql > /dev/null
  fi
  local version
  version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
  mkdir -p "$run_dir"
  pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main > /dev/null
  if ! pg_lsclusters -h | grep -q "^$version main .* online"; then
    pg_ctlcluster "$version" main start
    echo "$version" > "$run_dir/postgresql.started"
  fi
  pg createuser cruising 2> /dev/null || true
  pg psql -q -v ON_ERROR_STOP=1 -v password=cruising <<< "ALTER ROLE cruising LOGIN PASSWORD :'password';"
  pg dropdb --if-exists cruisingoffduty
  pg createdb -O cruising cruisingoffduty

  [ -d "$here/parse-server/node_modules" ] || (cd "$here/parse-server" && npm ci --no-audit --no-fund)
  rm -rf "$run_dir/files"
  (cd "$run_dir" || exit
    nohup node ../node_modules/parse-server/bin/parse-server ../config.json > parse-server.log 2>&1 &
    echo $! > parse-server.pid)
  nohup node "$here/search/server.js" > "$run_dir/search.log" 2>&1 &
  echo $! > "$run_dir/search.pid"
  for _ in $(seq 60); do
    curl -sf http://127.0.0.1:1337/parse/health > /dev/null && curl -s -o /dev/null http://127.0.0.1:1338/ && break
    sleep 1
  done
  curl -sf http://127.0.0.1:1337/parse/health > /dev/null || { cat "$run_dir/parse-server.log"; exit 1; }
  node "$here/parse-server/seed.js"
}

stop() {
  for name in parse-server search; do
    if [ -f "$run_dir/$name.pid" ]; then
      kill "$(cat "$run_dir/$name.pid")" 2> /dev/null || true
      rm -f "$run_dir/$name.pid"
    fi
  done
  if [ -f "$run_dir/postgresql.started" ]; then
    pg_ctlcluster "$(cat "$run_dir/postgresql.started")" main stop || true
    rm -f "$run_dir/postgresql.started"
  fi
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  run)
    shift
    trap stop EXIT
    start
    "$@"
    ;;
  *) echo "usage: $0 start | stop | run COMMAND..." >&2; exit 2 ;;
esac
