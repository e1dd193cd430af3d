#!/bin/sh
# Raises the agent's test alarm through the agent's own path: appends a syslog line with the test
# alarm text (GenerateTestAlarms.TEST_IP_INADS_TXT's ALARMING_MODULE_GENERATED_TEST_ALARM) to the
# log file the agent tails (SPIRIT.tailFileName.1 of the template's BaseAgentConfig), from where log
# tailing hands it to the event processor, whose rules forward it to alarming.
#   generateTestAlarm.sh [log file]   (default $SPIRIT_TEST_ALARM_LOG, else $SPIRIT_HOME/logs/messages.log)
LOG=${1:-${SPIRIT_TEST_ALARM_LOG:-${SPIRIT_HOME:-$(cd "$(dirname "$0")/../.." && pwd)}/logs/messages.log}}
# <10>: facility user, severity critical; the text is one the shipped event processor rules forward
# (SyslogCriticalToNMS: a trap to the NMS; SyslogErrors: the alarm to the enterprise)
printf '<10>%s %s spirit: ALARMING_MODULE_GENERATED_TEST_ALARM critical test alert requested\n' \
    "$(LC_ALL=C date '+%b %e %H:%M:%S')" "$(hostname)" >> "$LOG" || exit 1
echo "Test alarm written to $LOG"
