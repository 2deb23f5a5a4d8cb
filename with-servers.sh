#!/usr/bin/env bash
# Starts the web API stand-in (stubs/api_server.py) and an MQTT broker (Debian's mosquitto) on this
# machine, runs Maven with the given arguments against them, and stops both when it ends.
#   bash with-servers.sh test                   build, and run the tests
#   bash with-servers.sh -q test -Dtest=StartApp  start the app (README)
set -u
cd "$(dirname "$0")"
API_PORT=${API_PORT:-18080}
MQTT_PORT=$(python3 -c 'import json; print(json.load(open("stubs/api_data.json"))["mqtt"]["port"])')
mkdir -p target
mosquitto -p "$MQTT_PORT" > target/mosquitto.log 2>&1 &
broker=$!
python3 stubs/api_server.py "$API_PORT" > target/api_server.log 2>&1 &
api=$!
trap 'kill $broker $api 2>/dev/null' EXIT
for port in "$API_PORT" "$MQTT_PORT"; do
    for _ in $(seq 50); do
        (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
        sleep 0.2
    done
done
mvn -B "$@" -Dapp.host="http://127.0.0.1:$API_PORT"
