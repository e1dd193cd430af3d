#!/bin/sh
# Repair: writes the AgentX settings (AgentX master on tcp localhost:705, where the agent's subagent
# connects) into snmpd.agent.conf, which the snmpd configuration beside it includes last, has snmpd
# re-read its configuration (versionUpdateConfig through SNMP at the configuration's agentAddress; a
# re-read keeps snmpd's open AgentX socket and its subagents, changed AgentX settings act at its next
# start), and sets reinitialized=true in $SPIRIT_HOME/config/agent/SpiritDynamicProperties.properties,
# which the next heartbeat reports (the ack of the repair sets it back to false).
#   reinitilizeSnmpdConfiguration.sh [snmpd.conf]
# The configuration: the argument, else $SPIRIT_SNMPD_CONF, else that of the running snmpd whose
# snmpd.agent.conf this user may write (snmp-services.sh makes it the CLI user's), else the one
# beside the agent's home ($SPIRIT_HOME/../snmp/snmpd.conf).
HOME_DIR=${SPIRIT_HOME:-$(cd "$(dirname "$0")/../.." && pwd)}
CONF=${1:-$SPIRIT_SNMPD_CONF}
if [ -z "$CONF" ]; then
    for c in $(ps -C snmpd -o args= 2>/dev/null | sed -n 's/.*-c \([^ ]*\).*/\1/p'); do
        if [ -w "$(dirname "$c")/snmpd.agent.conf" ]; then CONF=$c; break; fi
    done
fi
[ -n "$CONF" ] || CONF="$HOME_DIR/../snmp/snmpd.conf"
AGENT_CONF="$(dirname "$CONF")/snmpd.agent.conf"
RC=0

if [ -f "$CONF" ]; then
    # the included settings without the AgentX ones, then the AgentX ones; written only when they changed
    TMP=$(mktemp) || exit 1
    grep -v -E '^[[:space:]]*(master|agentXSocket)([[:space:]]|$)' "$AGENT_CONF" > "$TMP" 2>/dev/null
    printf 'master       agentx\nagentXSocket tcp:localhost:705\n' >> "$TMP"
    if ! grep -q -E '^[[:space:]]*master[[:space:]]+agentx[[:space:]]*$' "$AGENT_CONF" 2>/dev/null \
        || ! grep -q -E '^[[:space:]]*agentXSocket[[:space:]]+tcp:localhost:705[[:space:]]*$' "$AGENT_CONF" \
        || [ "$(grep -c -E '^[[:space:]]*(master|agentXSocket)([[:space:]]|$)' "$AGENT_CONF")" -ne 2 ]; then
        cat "$TMP" > "$AGENT_CONF" && echo "AgentX settings rewritten in $AGENT_CONF" || RC=1
    else
        echo "AgentX settings in $AGENT_CONF are in place"
    fi
    rm -f "$TMP"
    # the snmpd answering at this configuration's agentAddress re-reads it (UCD-SNMP-MIB::versionUpdateConfig.0)
    ADDR=$(sed -n 's/^[[:space:]]*agentAddress[[:space:]]*\([^ ,]*\).*/\1/p' "$CONF" | head -1)
    snmpset -v2c -c private "${ADDR:-127.0.0.1}" 1.3.6.1.4.1.2021.100.11.0 i 1 >/dev/null \
        && echo "snmpd at ${ADDR:-127.0.0.1} re-reads $CONF" || RC=1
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
