#!/bin/sh
# Starts the app: the server stand-in on this machine, then the app from its launcher under Robolectric
# (start/cn/brisanix/StartApp.java). An argument mobile/password starts as a returning, logged-in merchant.
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.login="$1"
