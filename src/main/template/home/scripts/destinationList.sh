#!/bin/sh
# Lists the trap and inform destinations of the local snmpd (SNMP-TARGET-MIB snmpTargetAddrTable
# with the MP model and security name of each row's snmpTargetParamsTable entry and the type of its
# SNMP-NOTIFICATION-MIB snmpNotifyTable entry), one line each:
#   <row name> <ip>:<port> <v1|v2c|v3> <trap|inform> <community or USM user>
# ConfigureNMSLocations "list" runs it as: destinationList.sh <USM user> <auth password> <priv password>
# (snmpd's MD5/AES user of the CLI tools). Needs net-snmp's snmpwalk.
if [ $# -ne 3 ]; then
    echo "usage: $0 <USM user> <MD5 auth password> <AES privacy password>" >&2
    exit 2
fi

walk() {
    # numeric OIDs, octet strings as hex; a value that spans lines is joined to its OID
    snmpwalk -v3 -l authPriv -u "$1" -a MD5 -A "$2" -x AES -X "$3" -On -Ox -t 3 -r 1 localhost "$4" \
        | awk '/^\./ { if (line != "") print line; line = $0; next } { line = line " " $0 } END { if (line != "") print line }'
}

# snmpd must answer: a failing first walk ends the list with its error
snmpwalk -v3 -l authPriv -u "$1" -a MD5 -A "$2" -x AES -X "$3" -On -t 3 -r 1 localhost .1.3.6.1.6.3.12.1.2.1.3 > /dev/null || exit 1

{
    walk "$1" "$2" "$3" .1.3.6.1.6.3.12.1.2.1.3 | sed 's/^/A /'
    walk "$1" "$2" "$3" .1.3.6.1.6.3.12.1.2.1.7 | sed 's/^/P /'
    walk "$1" "$2" "$3" .1.3.6.1.6.3.12.1.3.1.2 | sed 's/^/M /'
    walk "$1" "$2" "$3" .1.3.6.1.6.3.12.1.3.1.4 | sed 's/^/S /'
    walk "$1" "$2" "$3" .1.3.6.1.6.3.13.1.1.1.3 | sed 's/^/N /'
} | awk '
# the row name from the OID index after the column prefix (one sub-identifier per character)
function rowname(oid, prefix,    rest, n, parts, i, s) {
    rest = substr(oid, length(prefix) + 2)
    n = split(rest, parts, ".")
    s = ""
    for (i = 1; i <= n; i++) s = s sprintf("%c", parts[i] + 0)
    return s
}
function hex(h,    i, d) {
    d = 0
    h = toupper(h)
    for (i = 1; i <= length(h); i++) d = d * 16 + index("0123456789ABCDEF", substr(h, i, 1)) - 1
    return d
}
# the value of "OID = TYPE: value" as text; hex octet strings are turned back into text
function value(line,    v, n, b, i, s) {
    v = line
    sub(/^[^=]*= /, "", v)
    if (v ~ /^Hex-STRING: /) {
        sub(/^Hex-STRING: /, "", v)
        n = split(v, b, " ")
        s = ""
        for (i = 1; i <= n; i++) s = s sprintf("%c", hex(b[i]))
        return s
    }
    sub(/^[A-Za-z0-9-]*: /, "", v)
    gsub(/"/, "", v)
    return v
}
# a transport address (4 bytes IPv4 address, 2 bytes port) from its hex octets
function address(line,    v, b, n) {
    v = line
    sub(/^[^=]*= Hex-STRING: /, "", v)
    n = split(v, b, " ")
    if (n != 6) return v
    return hex(b[1]) "." hex(b[2]) "." hex(b[3]) "." hex(b[4]) ":" (hex(b[5]) * 256 + hex(b[6]))
}
{
    kind = $1
    row = substr($0, 3)
    if (row !~ / = /) next
    oid = row
    sub(/ = .*/, "", oid)
    if (kind == "A") { name = rowname(oid, ".1.3.6.1.6.3.12.1.2.1.3"); addr[name] = address(row); names[++count] = name }
    if (kind == "P") params[rowname(oid, ".1.3.6.1.6.3.12.1.2.1.7")] = value(row)
    if (kind == "M") mp[rowname(oid, ".1.3.6.1.6.3.12.1.3.1.2")] = value(row)
    if (kind == "S") sec[rowname(oid, ".1.3.6.1.6.3.12.1.3.1.4")] = value(row)
    if (kind == "N") ntype[rowname(oid, ".1.3.6.1.6.3.13.1.1.1.3")] = value(row)
}
END {
    for (i = 1; i <= count; i++) {
        name = names[i]
        p = params[name]
        version = (mp[p] == "3") ? "v3" : (mp[p] == "1") ? "v2c" : (mp[p] == "0") ? "v1" : "?"
        type = (ntype[name] == "2") ? "inform" : (ntype[name] == "1") ? "trap" : "?"
        print name, addr[name], version, type, sec[p]
    }
}'
