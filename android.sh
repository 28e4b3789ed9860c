#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes for javac and the tests, resources for aapt) and runs aapt.
set -e
T=target; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=(); pkgs=()
for aar in $(tr ':' '\n' < $T/test-classpath.txt | grep '\.aar$'); do
  d=$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=$T/test-classes; grep -q "$aar" $T/compile-classpath.txt && out=$T/classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x "META-INF/*" 2>/dev/null || true
  if [ -d "$d/res" ] && [ $out = $T/classes ]; then res+=(-S "$d/res"); pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# The assets, with game.db built fresh from its SQL.
rm -rf $T/assets; mkdir -p $T/assets/databases; cp -r src/main/assets/. $T/assets/
sqlite3 $T/assets/databases/game.db < src/main/db/game.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ ${extra:+--extra-packages $extra}
