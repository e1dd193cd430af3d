#!/usr/bin/env bash
# Starts the SPIRIT agent from a work folder under target/ (default target/run), made from the
# template src/main/template at the first run (remove the folder for a fresh start):
#   config/  = -Dspirit.config.dir     home/ = $SPIRIT_HOME (logs in home/logs; home/security on the class path)
#
#   ./run-agent.sh            console start, SPIRITAgent.main: the line STOP on standard input stops it
#   ./run-agent.sh manager    SPIRITAgentManager.main: the agent with its JMX manager (stop it through JMX)
#   ./run-agent.sh service    under the Tanuki service wrapper (Debian's service-wrapper), wrapper.conf
#
# SPIRIT_RUN_DIR names another work folder. Started as root, the agent runs on as the CLI user
# (CLI.userName in BaseAgentConfig), so the work folder is handed to that user.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")" && pwd)
RUN=${SPIRIT_RUN_DIR:-$ROOT/target/run}
MODE=${1:-console}

cd "$ROOT"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt </dev/null >&2

if [ ! -d "$RUN/config" ]; then
    mkdir -p "$RUN"
    cp -r src/main/template/. "$RUN/"
    find "$RUN" -name .keep -delete    # they only keep the empty folders in git
fi
cd "$RUN"
RUN=$(pwd)

if [ "$(id -u)" = 0 ]; then
    CLI_USER=$(sed -n 's#.*<entry key="CLI.userName">\(.*\)</entry>.*#\1#p' config/agent/*BaseAgentConfig*.xml | head -1)
    if [ -n "$CLI_USER" ] && id "$CLI_USER" >/dev/null 2>&1; then chown -R "$CLI_USER" "$RUN"; fi
    umask 000    # what the agent makes before it drops to the CLI user stays writable for that user
fi
# lib/ holds the agent's jars: copies when started as root, since the agent goes on as the CLI user,
# who cannot read root's Maven repository (a class loaded after the downgrade would fail); else links
rm -rf lib; mkdir -p lib
CP="$ROOT/target/classes"
for jar in $(tr ':' ' ' < "$ROOT/target/classpath.txt"); do
    if [ "$(id -u)" = 0 ]; then cp "$jar" lib/; else ln -s "$jar" lib/; fi
    CP="$CP:$RUN/lib/$(basename "$jar")"
done
export SPIRIT_HOME="$RUN/home"
# certificate revocation settings of the agent's TLS connections (003 TrustKeyManagerFactorySupplier)
REVOCATION=(-Drevocation.properties.file="$RUN/home/security/revocation.properties" -Drevocation.properties.crlLocation="$RUN/home/security/crl")
# JAAS entry SPIRIT and the policy that authorise remote configuration updates (AgentManagementSecurity)
SECURITY=(-Djava.security.auth.login.config="$RUN/home/security/spirit_jaas.config" -Djava.security.policy="$RUN/home/security/spirit.policy")
CP="$CP:$SPIRIT_HOME/security"    # the security bundles (securityConfig, spirit_security)

case "$MODE" in
    console) exec java -Djava.library.path="$ROOT/target/native" -Dspirit.config.dir="$RUN/config/" "${REVOCATION[@]}" "${SECURITY[@]}" \
                  -cp "$CP" com.jaltatia.spirit.agent.SPIRITAgent ;;
    manager) exec java -Djava.library.path="$ROOT/target/native" -Dspirit.config.dir="$RUN/config/" "${REVOCATION[@]}" "${SECURITY[@]}" \
                  -cp "$CP" com.jaltatia.spirit.agent.SPIRITAgentManager ;;
    service) rm -rf classes native
             ln -s "$ROOT/target/classes" classes; ln -s "$ROOT/target/native" native
             exec /usr/sbin/wrapper "$RUN/wrapper.conf" ;;
    *) echo "usage: $0 [console|manager|service]" >&2; exit 2 ;;
esac
