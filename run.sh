#!/usr/bin/env bash
# Starts one of the apps under Robolectric against the backend replacement: ./run.sh soldario|garvezo
set -euo pipefail
cd "$(dirname "$0")"
app="${1:-}"
case "$app" in
    soldario|garvezo) ;;
    *) echo "usage: ./run.sh soldario|garvezo" >&2; exit 2 ;;
esac
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dapp="$app"
