#!/usr/bin/env bash
# Android's build steps that Maven lacks, run by pom.xml before compiling: unzips each AAR that
# maven-dependency-plugin copied to target/aar, puts its classes on the class path (target/classes),
# makes R.java and the compiled resources (target/resources.ap_) with aapt from the app's res/ and
# every library's res/, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$(realpath -m "${1:-target}")
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir="$out/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 reads <id name=".."/> as an error; the <item type="id"> form means the same.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # com.google.android.gms.plus.R is part of the app's own sources.
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$pkg" != com.google.android.gms.plus ]; then
    res+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" --extra-packages "$extra" \
  -F "$out/resources.ap_" 2>&1 | { grep -v 'nothing matches overlay file' || true; }
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixlero.mealminion
EOT
