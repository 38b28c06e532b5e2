#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and, with Debian's aapt,
# makes R and the resource package that Robolectric reads.
#   tools/aapt.sh <folder of .aar files> <classes dir> [<R source dir> <framework-res.apk>]
set -euo pipefail
aars=$1 classes=$2 gen=${3:-} framework=${4:-}
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    # this aapt reads ids only as <item type="id">
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
[ -n "$gen" ] || exit 0
mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -I "$framework" --extra-packages "$extra" \
  -F "$(dirname "$classes")/resources.ap_"
