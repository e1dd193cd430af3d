#!/usr/bin/env bash
# Starts, stops or shows net-snmp's snmpd (AgentX master on tcp localhost:705, SNMP on udp
# 127.0.0.1:161) and snmptrapd (the NMS, udp 127.0.0.1:16162) with the configuration beside this
# script, as own processes (not the distribution's services). Idempotent: a running one is kept.
#   snmp-services.sh start|stop|restart|status [work folder, default target/snmp]
# The work folder gets the pid files and the logs (snmptrapd.log holds the received traps).
# snmpd keeps its persistent data (engine ID) in /var/net-snmp, where the subagent reads it.
# snmpd.agent.conf beside snmpd.conf (made at start, the CLI user's) takes the agent's scripts' settings.
set -euo pipefail
CONF=$(cd "$(dirname "$0")" && pwd)
WORK=$(mkdir -p "${2:-target/snmp}" && cd "${2:-target/snmp}" && pwd)
export SNMP_PERSISTENT_DIR=${SNMP_PERSISTENT_DIR:-/var/net-snmp}
export MIBS=${MIBS:-}

# A pid file, or else (work folder cleaned) the process started with this folder's configuration.
running() {
    [ -f "$WORK/$1.pid" ] && kill -0 "$(cat "$WORK/$1.pid")" 2>/dev/null && return 0
    local pid; pid=$(pgrep -x -f "$1 -C -c $CONF/$1.conf .*" | head -1) || return 1
    echo "$pid" > "$WORK/$1.pid"
}

start() {
    mkdir -p "$SNMP_PERSISTENT_DIR"
    # the file snmpd.conf includes for the agent's scripts, which run as the CLI user (as in run-agent.sh)
    [ -f "$CONF/snmpd.agent.conf" ] || : > "$CONF/snmpd.agent.conf"
    local user; user=$(sed -n 's#.*<entry key="CLI.userName">\(.*\)</entry>.*#\1#p' "$CONF"/../config/agent/*BaseAgentConfig*.xml | head -1)
    if [ "$(id -u)" = 0 ] && [ -n "$user" ] && id "$user" >/dev/null 2>&1; then chown "$user" "$CONF/snmpd.agent.conf"; fi
    if ! running snmptrapd; then
        snmptrapd -C -c "$CONF/snmptrapd.conf" -On -A -Lf "$WORK/snmptrapd.log" -p "$WORK/snmptrapd.pid"
    fi
    if ! running snmpd; then
        snmpd -C -c "$CONF/snmpd.conf" -A -Lf "$WORK/snmpd.log" -p "$WORK/snmpd.pid"
    fi
    for i in $(seq 50); do running snmpd && running snmptrapd && return 0; sleep 0.1; done
    echo "snmpd/snmptrapd did not start, see $WORK/*.log" >&2; return 1
}

stop() {
    for d in snmpd snmptrapd; do
        if running $d; then kill "$(cat "$WORK/$d.pid")"; fi
        rm -f "$WORK/$d.pid"
    done
}

case "${1:-start}" in
    start) start ;;
    stop) stop ;;
    restart) stop; sleep 1; start ;;
    status) for d in snmpd snmptrapd; do if running $d; then echo "$d running"; else echo "$d stopped"; fi; done ;;
    *) echo "usage: $0 start|stop|restart|status [work folder]" >&2; exit 2 ;;
esac
