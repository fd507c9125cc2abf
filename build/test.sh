#!/usr/bin/env bash
# Builds and runs the tests with the services they need on this machine: Debian's mosquitto
# (plain and TLS listeners on 127.0.0.1) and the API server stand-in (stubs/server/ApiServer.java).
# The app reaches them through the settings hm.api.base, hm.live.base, hm.sy.base, hm.danmu.base,
# hm.pdf.base, hm.woao.base, hm.yy.base and hm.yzb.base; the network probe's public site is hm.probe.base.
set -euo pipefail
cd "$(dirname "$0")/.."
tmp=$(mktemp -d); chmod 755 "$tmp"
openssl req -x509 -newkey rsa:2048 -nodes -keyout "$tmp/key.pem" -out "$tmp/cert.pem" -days 30 \
  -subj "/CN=127.0.0.1" -addext "subjectAltName=IP:127.0.0.1,DNS:localhost" 2>/dev/null
chmod 644 "$tmp/key.pem"   # mosquitto drops to its own user when started as root
# The store holds the JDK's own authorities too: Maven's JVM downloads through it.
jre=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
keytool -importkeystore -noprompt -srckeystore "$jre/lib/security/cacerts" -srcstorepass changeit \
  -destkeystore "$tmp/trust.p12" -deststoretype PKCS12 -deststorepass changeit >/dev/null 2>&1
keytool -importcert -noprompt -alias broker -file "$tmp/cert.pem" -keystore "$tmp/trust.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null
# free ports, so that runs side by side on one machine don't meet each other's services
read -r api mq mqs < <(python3 -c 'import socket
s=[socket.socket() for _ in range(3)]
[x.bind(("127.0.0.1", 0)) for x in s]
print(*[x.getsockname()[1] for x in s])')
# the broker lets in only the user the API server hands out at log-in (name and password differ)
mosquitto_passwd -b -c "$tmp/passwd" hm-user hm-secret && chmod 644 "$tmp/passwd"
printf 'listener %s 127.0.0.1\nallow_anonymous false\npassword_file %s\nlistener %s 127.0.0.1\ncertfile %s\nkeyfile %s\n' \
  "$mq" "$tmp/passwd" "$mqs" "$tmp/cert.pem" "$tmp/key.pem" > "$tmp/mosquitto.conf"
mosquitto -c "$tmp/mosquitto.conf" > "$tmp/mosquitto.log" 2>&1 & mq_pid=$!
java -Dmqtt.address=tcp://127.0.0.1:$mq -Dmqtt.user=hm-user -Dmqtt.password=hm-secret -Dmqtt.ssl.address=ssl://127.0.0.1:$mqs stubs/server/ApiServer.java "$api" \
  > "$tmp/api-server.log" 2>&1 & api_pid=$!
trap 'kill $api_pid $mq_pid 2>/dev/null || true' EXIT
for i in $(seq 60); do (echo > /dev/tcp/127.0.0.1/$api) 2>/dev/null && break; sleep 1; done
mvn -B -ntp test -Dhm.api.base=http://127.0.0.1:$api/ -Dhm.live.base=http://127.0.0.1:$api -Dhm.sy.base=http://127.0.0.1:$api \
  -Dhm.danmu.base=http://127.0.0.1:$api -Dhm.pdf.base=http://127.0.0.1:$api/pdf -Dhm.woao.base=http://127.0.0.1:$api/hemiao/ -Dhm.yy.base=http://127.0.0.1:$api -Dhm.yzb.base=http://127.0.0.1:$api -Dhm.probe.base=http://127.0.0.1:$api/ -Dmqtt.address=tcp://127.0.0.1:$mq \
  -Dmqtt.user=hm-user -Dmqtt.password=hm-secret -Djavax.net.ssl.trustStore="$tmp/trust.p12" -Djavax.net.ssl.trustStorePassword=changeit "$@"
