#!/bin/bash
# POD flavor (EntityModifierFacade.changeSysOID, after a SET of avEntModInventoryConf): writes the
# flavor's sysObjectID line, under the flavor's name as a comment, into snmpd.agent.conf, which the
# snmpd configuration beside it includes last, and has snmpd re-read its configuration
# (versionUpdateConfig through SNMP at the configuration's agentAddress).
#   ChangeSysOID.sh "sysObjectID <oid>" "AVSTOR <flavor>"
# The configuration: $SPIRIT_SNMPD_CONF, else that of the running snmpd whose snmpd.agent.conf this
# user may write (snmp-services.sh makes it the CLI user's), else $SPIRIT_HOME/../snmp/snmpd.conf.
CONF=$SPIRIT_SNMPD_CONF
if [ -z "$CONF" ]; then
    for c in $(ps -C snmpd -o args= 2>/dev/null | sed -n 's/.*-c \([^ ]*\).*/\1/p'); do
        if [ -w "$(dirname "$c")/snmpd.agent.conf" ]; then CONF=$c; break; fi
    done
fi
[ -n "$CONF" ] || CONF="$SPIRIT_HOME/../snmp/snmpd.conf"
AGENT_CONF="$(dirname "$CONF")/snmpd.agent.conf"

TMP=$(mktemp) || exit 1
grep -v -E '^[[:space:]]*sysObjectID([[:space:]]|$)|^# AVSTOR ' "$AGENT_CONF" > "$TMP" 2>/dev/null
printf '# %s\n%s\n' "$2" "$1" >> "$TMP"
cat "$TMP" > "$AGENT_CONF" && echo "$1 ($2) written to $AGENT_CONF" || { rm -f "$TMP"; exit 1; }
rm -f "$TMP"
ADDR=$(sed -n 's/^[[:space:]]*agentAddress[[:space:]]*\([^ ,]*\).*/\1/p' "$CONF" | head -1)
snmpset -v2c -c private "${ADDR:-127.0.0.1}" 1.3.6.1.4.1.2021.100.11.0 i 1 >/dev/null \
    && echo "snmpd at ${ADDR:-127.0.0.1} re-reads $CONF"
