#!/usr/bin/env bash
# Starts the app's backend on this machine: Debian's PostgreSQL, then the Parse Server from npm
# on 127.0.0.1:1337, with the application id and client key that src/main/res/values/strings.xml
# gives the app. Run as root; it returns once the server answers, and leaves it running.
set -euo pipefail
cd "$(dirname "$0")"

APP_ID=lorvara
CLIENT_KEY=lorvara-client
MASTER_KEY=${PARSE_MASTER_KEY:-lorvara-master}
DB_USER=lorvara
DB_PASSWORD=lorvara
DB_NAME=lorvara

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

service postgresql start
su postgres -c "psql -q -v ON_ERROR_STOP=1 -v role=$DB_USER -v password=$DB_PASSWORD -v db=$DB_NAME" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'role', :'password')
    WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'role') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'db', :'role')
    WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'db') \gexec
SQL

health=http://127.0.0.1:1337/parse/health
if ! curl -fs $health >/dev/null; then
    nohup npx parse-server --appId $APP_ID --clientKey $CLIENT_KEY --masterKey $MASTER_KEY \
        --databaseURI postgres://$DB_USER:$DB_PASSWORD@127.0.0.1:5432/$DB_NAME \
        --serverURL http://127.0.0.1:1337/parse --port 1337 > parse-server.log 2>&1 &
fi
for i in $(seq 90); do
    curl -fs $health >/dev/null && { echo "Parse Server is up at http://127.0.0.1:1337/parse"; exit 0; }
    sleep 1
done
echo "The Parse Server did not start; see server/parse-server.log" >&2
exit 1
