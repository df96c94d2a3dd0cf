#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to target/aars, puts their classes in
# target/classes (test-only AARs in target/test-classes), and compiles the app's resources with
# theirs through Debian's aapt: R.java for each package, and the resource apk Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case $name in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $t/resources.ap_)
android_custom_package=prilerio.app
PROPS
