#!/usr/bin/env bash
# Stands in for the Android Gradle plugin's resource step: unpacks the AARs that Maven copied into
# target/aar/{main,test}, puts their classes on the main and test class paths, makes R (one class per
# package, constant ids) and the resource package with Debian's aapt, and writes Robolectric's
# test_config.properties.
# Usage: android-prepare.sh <basedir> <target> <app package> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 pkg=$3 framework=$4

unpack() { # <aar dir> <classes dir>
  local dir=$1 classes=$2 aar name
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ -d "$dir/$name" ] && [ "$dir/$name" -nt "$aar" ] && continue
    rm -rf "$dir/$name"; mkdir -p "$dir/$name"
    (cd "$dir/$name" && jar xf "$aar")
    for jar in "$dir/$name/classes.jar" "$dir/$name"/libs/*.jar; do
      [ -e "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    patch_res "$dir/$name/res"
  done
}

patch_res() { # aapt v1 reads older resource XML than the AARs carry
  local res=$1
  [ -d "$res" ] || return 0
  rm -rf "$res"/values-v31 # API-31 attributes that framework-res 29 lacks (core-splashscreen)
  find "$res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
  find "$res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res_args=() packages=()
for dir in "$target"/aar/main/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

out="$target/generated-sources/aapt"
rm -rf "$out"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --custom-package "$pkg" --extra-packages "$extra" \
  -J "$out" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
PROPS
