#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar, makes R and the resource apk with aapt,
# and puts each AAR's classes on the classpath (test-only androidx AARs in target/test-aar-classes, for surefire).
set -euo pipefail
FRAMEWORK_RES=$1
T=target
rm -rf $T/aar-x $T/assets $T/test-aar-classes $T/generated-sources/r
mkdir -p $T/aar-x $T/assets $T/generated-sources/r $T/classes $T/test-aar-classes $T/tmp
res_args=() packages=()
for aar in $(find $T/aar -name '*.aar' | sort); do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$aar")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  dest=$T/classes
  case "$pkg" in androidx.*) dest=$T/test-aar-classes ;; esac
  [ -f "$dir/classes.jar" ] && (cd $dest && jar xf "$OLDPWD/$dir/classes.jar")
  [ "$dest" = $T/test-aar-classes ] && continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
  packages+=("$pkg")
done
rm -rf $T/classes/META-INF $T/test-aar-classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${res_args[@]}" -A $T/assets -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
