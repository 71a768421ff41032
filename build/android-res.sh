#!/usr/bin/env bash
# Unzips the jetified AARs' classes into target/classes (test-only AARs: target/test-classes), packages the app's and
# the AARs' res with Debian's aapt into target/android/resources.ap_, and compiles the R classes.
# usage: android-res.sh <project dir> <target dir> <app package> <extra app packages a:b:c>
set -euo pipefail
P=$1; T=$2; APP_PKG=$3; EXTRA=$4
B=$T/android; CLASSES=$T/classes
rm -rf "$B"; mkdir -p "$B/aar" "$B/r" "$B/assets" "$CLASSES"
RES=(); PKGS=()
for a in "$T"/aar-jetified/*.aar; do
  d=$B/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  if [ -f "$T/aar-main/$(basename "$a")" ]; then out=$CLASSES; else out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    # aapt2-only syntax that aapt v1 rejects: <id name=".."/>, a format on android: attrs inside declare-styleable
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # aapt v1 cannot forward-reference an id that is declared later with @+id: make every @id/ an @+id/
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$B/assets/"; fi
done
if [ -d "$P/src/main/assets" ]; then cp -r "$P/src/main/assets/." "$B/assets/"; fi
EXTRA_PKGS=$(printf '%s\n' "${PKGS[@]}" ${EXTRA//:/ } | grep -v "^$APP_PKG\$" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$P/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$P/src/main/res" "${RES[@]}" \
  -A "$B/assets" \
  --extra-packages "$EXTRA_PKGS" \
  -J "$B/r" -F "$B/resources.ap_"
find "$B/r" -name R.java > "$B/r.txt"
javac -nowarn -encoding UTF-8 -d "$CLASSES" @"$B/r.txt"
echo "android-res: $(( ${#RES[@]} / 2 )) AAR res dirs; R classes for $APP_PKG:$EXTRA_PKGS"
