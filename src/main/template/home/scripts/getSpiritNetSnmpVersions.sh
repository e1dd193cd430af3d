#!/bin/bash
# Prints the versions of the net-snmp programs the agent works with, one line each:
#   <program> <version>
# (the heartbeat's HeartbeatStrategy reads the lines). Programs that are not installed are left out.
for prog in snmpd snmptrapd; do
    path=$(command -v "$prog" 2>/dev/null || ls /usr/sbin/"$prog" 2>/dev/null) || continue
    version=$("$path" -v 2>&1 | sed -n 's/^NET-SNMP [Vv]ersion: *//p' | head -1)
    [ -n "$version" ] && echo "$prog $version"
done
exit 0
