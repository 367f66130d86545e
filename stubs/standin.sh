#!/bin/sh
# Starts the stand-in for the Cricket device: links a pseudo-terminal at LINK (default
# /dev/ttyStandIn; point the IDE's serial port at it) and runs stubs/CricketStandIn.java on the
# other end. Enter on this console presses the device's button; Ctrl-C stops it.
# Usage: stubs/standin.sh [LINK] [sensorN=VALUE]... [inN=VALUE]...
LINK=/dev/ttyStandIn
case "$1" in
	""|*=*) ;;
	*) LINK=$1; shift ;;
esac
DIR=$(mktemp -d) || exit 1
socat pty,raw,echo=0,link="$LINK" pty,raw,echo=0,link="$DIR/dev" &
SOCAT=$!
trap 'kill $SOCAT 2>/dev/null; rm -rf "$DIR"' EXIT
trap 'exit 130' INT TERM
while [ ! -e "$DIR/dev" ] || [ ! -e "$LINK" ]; do
	kill -0 $SOCAT 2>/dev/null || { echo "socat could not link $LINK" >&2; exit 1; }
	sleep 0.1
done
java "$(dirname "$0")/CricketStandIn.java" "$DIR/dev" "$@"
