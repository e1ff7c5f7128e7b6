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
seen="$T/aar-attrs"; : > "$seen"
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ]; then
    # the AARs' values are written for a newer aapt: <id name="x"/> becomes <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # the old support library (uCrop's crop page) and androidx both define attrs with enums or flags, which aapt v1
    # takes as incompatible though alike: after the first definition the others become references
    SEEN="$seen" find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e 'BEGIN { open(S, "<", $ENV{SEEN}); @seen{split /\n/, join "", <S>} = () }
      s#<attr ([^>]*?)name="([^"]+)"([^>/]*)>.*?</attr>#exists $seen{$2} ? "<attr name=\"$2\"/>" : ($seen{$2} = $&)#gse;
      END { open(S, ">", $ENV{SEEN}); print S "$_\n" for keys %seen }' {} \;
    res+=(-S "$d/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# The old support library's appcompat (uCrop's crop page) has layouts of the same names as androidx's, holding its own
# views: they get the prefix sv7_ here, and after aapt its R fields the ids of those. Its themes name its own view
# inflater, which androidx's screens would try and drop; without the name each takes its own.
sed -i '/<item name="viewInflaterClass">android.support.v7.app.AppCompatViewInflater<\/item>/d' \
  "$T"/aar/com.android.support.appcompat-v7-*/res/values/values.xml
for f in "$T"/aar/com.android.support.appcompat-v7-*/res/layout*/*.xml; do
  case "$(basename "$f")" in sv7_*) ;; *) perl -pi -e 's#\@layout/(?!sv7_)#\@layout/sv7_#g' "$f"; mv "$f" "$(dirname "$f")/sv7_$(basename "$f")" ;; esac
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
find "$T/generated-sources/r/android/support" -name R.java -exec perl -0pi -e 's{(class layout \{.*?\n    \})}{my $c = $1; my %id = $c =~ /int sv7_(\w+)=(0x\w+);/g;
  $c =~ s/int (\w+)=0x\w+;/exists $id{$1} ? "int $1=$id{$1};" : $&/ge; $c}se' {} +
