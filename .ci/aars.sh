#!/usr/bin/env bash
# Called by the pom: unpacks the AARs (Maven puts none on a class path), makes R and the resource APK
# with Debian's aapt, and writes the config Robolectric reads.
set -euo pipefail
T=target; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=(); pkgs=()
unpack() { # $1 aar, $2 classes dir
  local d=$T/aar/$(basename "$1" .aar)
  rm -rf "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  if [ "$2" = $T/classes ] && [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v[4-9][0-9]*
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g'
    find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
  fi
  return 0
}
main=$(cat $T/aars-main.txt)
for a in ${main//:/ }; do unpack "$a" $T/classes; done
for a in $(tr ':' ' ' < $T/aars-test.txt); do [[ ":$main:" == *":$a:"* ]] || unpack "$a" $T/test-classes; done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=co.april2019.nine
P
