#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars into target/aar/<name> and its classes into
# target/classes; then makes R.java for the app package and, with the same ids, for every R package the code imports and
# every unpacked AAR's package; packs the resources into target/app.ap_ for Robolectric (aapt v1).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
pkgs=(com.velrobex.watch.smart com.velrobex.watch.mine com.velrobex.watch.music com.velrobex.watch.common com.velrobex.watch.map
      com.velrobex.watch.widgets com.velrobex.watch.weather com.velrobex.watchapp.healthuikit
      com.velrobex.contacts com.android.third com.android.xcamera)
mkdir -p "$T/aar" "$T/classes"
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/classes" && jar xf "$OLDPWD/$j")
    done
  fi
done
rm -rf "$T/classes/META-INF"
res=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then
    # the AARs' values are written for a newer aapt: <id name="x"/> becomes <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# The chart page's scripts come from the npm package highcharts, not from the repository.
mkdir -p "$T/assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"
if [ ! -f "$T/highcharts/package/highcharts.js" ]; then
  mkdir -p "$T/highcharts"
  (cd "$T/highcharts" && npm pack --silent highcharts@13.1.1 >/dev/null && tar xzf highcharts-13.1.1.tgz) \
    || echo "aapt.sh: highcharts could not be fetched; charts draw nothing" >&2
fi
for f in highcharts.js highcharts-more.js; do
  [ -f "$T/highcharts/package/$f" ] && cp "$T/highcharts/package/$f" "$T/assets/aachart/"
done
assets=(-A "$T/assets")
mkdir -p "$T/generated-sources/r"
# The manifest's package is the application id; R goes to the app's code package, as Gradle's namespace.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --custom-package com.velrobex.watch.ui \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
