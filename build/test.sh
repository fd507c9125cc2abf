#!/usr/bin/env bash
# Builds and runs the tests with the services they need on this machine: Debian's mosquitto
# (plain and TLS listeners on 127.0.0.1) and the API server stand-in (stubs/server/ApiServer.java).
# The app reaches them through the settings hm.api.base and hm.live.base.
set -euo pipefail
cd "$(dirname "$0")/.."
tmp=$(mktemp -d); chmod 755 "$tmp"
openssl req -x509 -newkey rsa:2048 -nodes -keyout "$tmp/key.pem" -out "$tmp/cert.pem" -days 30 \
  -subj "/CN=127.0.0.1" -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" 2>/dev/null
chmod 644 "$tmp/key.pem"   # mosquitto drops to its own user when started as root
keytool -importcert -noprompt -alias broker -file "$tmp/cert.pem" -keystore "$tmp/trust.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null
printf 'listener 1883 127.0.0.1\nallow_anonymous true\nlistener 8883 127.0.0.1\ncertfile %s\nkeyfile %s\n' \
  "$tmp/cert.pem" "$tmp/key.pem" > "$tmp/mosquitto.conf"
mosquitto -c "$tmp/mosquitto.conf" > "$tmp/mosquitto.log" 2>&1 & mq_pid=$!
java stubs/server/ApiServer.java 8090 > "$tmp/api-server.log" 2>&1 & api_pid=$!
trap 'kill $api_pid $mq_pid 2>/dev/null || true' EXIT
for i in $(seq 60); do (echo > /dev/tcp/127.0.0.1/8090) 2>/dev/null && break; sleep 1; done
mvn -B -ntp test -Dhm.api.base=http://127.0.0.1:8090/ -Dhm.live.base=http://127.0.0.1:8090 \
  -Djavax.net.ssl.trustStore="$tmp/trust.p12" -Djavax.net.ssl.trustStorePassword=changeit "$@"
