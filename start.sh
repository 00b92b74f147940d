#!/usr/bin/env bash
# Starts the backend's stand-in (stubs/backend) on 127.0.0.1, then the app under Robolectric from its
# launcher activity, pointed at that backend; stops the backend when the app's run ends.
set -eu
cd "$(dirname "$0")"
port=${PORT:-8080}
java stubs/backend/BackendServer.java "$port" &
backend=$!
trap 'kill $backend' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null; do sleep 0.5; done
mvn -B test -Dtest=StartApp -Dykt.weburl="http://127.0.0.1:$port"
