#!/usr/bin/env bash
# Called by the build (antrun, generate-sources) after maven-dependency-plugin copied every AAR to target/aar-files.
# Needs: apt-get install -y aapt android-framework-res  (and gcc for the JNI sample)
set -euo pipefail
BASE=$1 T=$2 JH=${3:-}
FW=/usr/share/android-framework-res/framework-res.apk
APP_R_PACKAGE=com.torvenix.cloudphone
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

unz() { # unz ZIP DIR [unzip-args...]: unzip if installed, else the JDK's jar tool
  local z=$1 d=$2; shift 2; mkdir -p "$d"
  if command -v unzip >/dev/null; then unzip -qo "$z" "$@" -d "$d" >/dev/null; else (cd "$d" && "$JH/bin/jar" xf "$z"); fi
}
rm -rf "$T/aar"; mkdir -p "$T/classes"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; unz "$f" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$T/classes" -x META-INF/MANIFEST.MF; done
done

res=(-S "$BASE/src/main/res") pkgs=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2 writes <id name="x"/>; aapt (v1) only reads <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  # an R class for every AAR that has resources or an R.txt (its code may use its own R for its deps' resources)
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${res[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --custom-package "$APP_R_PACKAGE" --extra-packages "$extra" \
  -F "$T/resources.ap_"

# Robolectric finds the app's binary resources through this file on the test class path
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_R_PACKAGE
P

