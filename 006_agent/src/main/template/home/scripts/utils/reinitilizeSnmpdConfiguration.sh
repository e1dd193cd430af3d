#!/bin/sh
# Repair: rewrites the AgentX settings of the snmpd configuration (AgentX master on tcp localhost:705,
# where the agent's subagent connects), has a running snmpd with that configuration re-read it
# (SIGHUP), and sets reinitialized=true in $SPIRIT_HOME/config/agent/SpiritDynamicProperties.properties,
# which the next heartbeat reports (the ack of the repair sets it back to false).
#   reinitilizeSnmpdConfiguration.sh [snmpd.conf]
# The configuration: the argument, else $SPIRIT_SNMPD_CONF, else the -c file of the running snmpd,
# else the one beside the agent's home ($SPIRIT_HOME/../snmp/snmpd.conf).
HOME_DIR=${SPIRIT_HOME:-$(cd "$(dirname "$0")/../.." && pwd)}
CONF=${1:-$SPIRIT_SNMPD_CONF}
if [ -z "$CONF" ]; then
    CONF=$(ps -C snmpd -o args= 2>/dev/null | sed -n 's/.*-c \([^ ]*\).*/\1/p' | head -1)
fi
[ -n "$CONF" ] || CONF="$HOME_DIR/../snmp/snmpd.conf"
RC=0

if [ -f "$CONF" ]; then
    # the settings without the AgentX ones, then the AgentX ones; written only when they changed
    TMP=$(mktemp) || exit 1
    grep -v -E '^[[:space:]]*(master|agentXSocket)([[:space:]]|$)' "$CONF" > "$TMP"
    printf 'master       agentx\nagentXSocket tcp:localhost:705\n' >> "$TMP"
    if ! grep -q -E '^[[:space:]]*master[[:space:]]+agentx[[:space:]]*$' "$CONF" \
        || ! grep -q -E '^[[:space:]]*agentXSocket[[:space:]]+tcp:localhost:705[[:space:]]*$' "$CONF" \
        || [ "$(grep -c -E '^[[:space:]]*(master|agentXSocket)([[:space:]]|$)' "$CONF")" -ne 2 ]; then
        cat "$TMP" > "$CONF" && echo "AgentX settings rewritten in $CONF" || RC=1
    else
        echo "AgentX settings in $CONF are in place"
    fi
    rm -f "$TMP"
    # the snmpd running with this configuration re-reads it
    for pid in $(pgrep -x snmpd 2>/dev/null); do
        if tr '\0' ' ' < /proc/$pid/cmdline 2>/dev/null | grep -q -- "-c $CONF\( \|$\)"; then
            kill -HUP "$pid" && echo "snmpd $pid re-reads $CONF" || RC=1
        fi
    done
else
    echo "snmpd configuration $CONF not found" >&2
    RC=1
fi

# reinitialized=true for the heartbeat
PROPS="$HOME_DIR/config/agent/SpiritDynamicProperties.properties"
if [ -f "$PROPS" ] && grep -q '^reinitialized=' "$PROPS"; then
    sed -i 's/^reinitialized=.*/reinitialized=true/' "$PROPS" || RC=1
else
    mkdir -p "$(dirname "$PROPS")" && echo "reinitialized=true" >> "$PROPS" || RC=1
fi
exit $RC
