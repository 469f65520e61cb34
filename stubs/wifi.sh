#!/usr/bin/env bash
# Stand-in for the Wi-Fi that joins a car head unit and a phone (not part of the project): two
# network namespaces, garnozo-car (10.77.0.1) and garnozo-phone (10.77.0.2), joined by a veth pair
# named wlan0 in each, on 10.77.0.0/24 with its broadcast address, loopback up. Made when missing;
# the machine's own network is left as it is. Needs root.
set -euo pipefail
if ip netns list | grep -qw garnozo-car && ip netns list | grep -qw garnozo-phone \
    && ip -n garnozo-car link show wlan0 >/dev/null 2>&1; then
  exit 0
fi
ip netns del garnozo-car 2>/dev/null || true
ip netns del garnozo-phone 2>/dev/null || true
ip netns add garnozo-car
ip netns add garnozo-phone
ip link add gz-car type veth peer name gz-phone
ip link set gz-car netns garnozo-car
ip link set gz-phone netns garnozo-phone
i=1
for side in car phone; do
  ns=garnozo-$side
  ip -n $ns link set gz-$side name wlan0
  ip -n $ns addr add 10.77.0.$i/24 brd + dev wlan0
  ip -n $ns link set wlan0 up
  ip -n $ns link set lo up
  i=$((i + 1))
done
