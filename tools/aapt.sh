#!/usr/bin/env bash
# Build step (generate-sources): puts each unpacked AAR's classes on the class path (a fresh
# target/classes) and runs Debian's aapt over the app's res and the AARs' res, writing
# app.bralatra.lite.R and every library's R into the staged sources and the resource package
# Robolectric loads (target/app.ap_).
# Usage: aapt.sh <build dir> <staged source dir> <framework-res.apk>
set -euo pipefail
build=$1; gen=$2; framework=$3
root=$(cd "$(dirname "$0")/.." && pwd)
classes=$build/classes; aarclasses=$build/aar-classes; resdir=$build/aar-res
mkdir -p "$aarclasses" "$resdir"

for file in "$build"/aar-files/*.aar; do
  dir=$build/aar/$(basename "$file" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$file" -d "$dir"; }
done

res_args=(); packages=()
for aar in "$build"/aar/*/; do
  name=$(basename "$aar")
  stamp=$aarclasses/.aar-$name
  if [ ! -f "$stamp" ]; then
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$aarclasses" || [ $? -eq 11 ]; fi
    done
    touch "$stamp"
  fi
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # aapt 1 reads only the older syntax: rewrite a copy
    rm -rf "$resdir/$name"; cp -r "$aar/res" "$resdir/$name"
    find "$resdir/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' {} +
    find "$resdir/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # qualifiers past the API level that framework-res.apk knows (its attrs are missing there)
    find "$resdir/$name" -maxdepth 1 -type d -name '*-v3[1-9]' -exec rm -rf {} +
    res_args+=(-S "$resdir/$name")
  fi
done

# every build starts from the libraries' classes alone, so no class of an excluded file lingers
rm -rf "$classes"; cp -al "$aarclasses" "$classes"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res_args[@]}" --extra-packages "$extra" \
  -I "$framework" -F "$build/app.ap_"

# what the Android build generates beside R
code=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml")
name=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml")
cat > "$gen/app/bralatra/lite/BuildConfig.java" <<JAVA
package app.bralatra.lite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.bralatra.lite";
  public static final int VERSION_CODE = $code;
  public static final String VERSION_NAME = "$name";
}
JAVA
