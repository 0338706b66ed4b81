#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by maven-antrun-plugin in generate-sources):
#  1. unpack every AAR dependency into target/aars/<name>/ (Maven cannot put an AAR on a class path)
#  2. copy the AARs' classes.jar contents into target/classes (main AARs) or target/test-classes (test AARs)
#  3. run aapt (v1) over the app's res/ and every AAR's res/ -> R.java for the app and each AAR package,
#     plus target/resources.ap_ (compiled resources + binary manifest + assets) for Robolectric
#  4. write com/android/tools/test_config.properties for Robolectric
set -euo pipefail

BASEDIR="$1"        # ${project.basedir}
BUILD="$2"          # ${project.build.directory}
APP_PACKAGE="$3"    # com.example.proto
FRAMEWORK_APK="$4"  # /usr/share/android-framework-res/framework-res.apk
JAR="$5"            # ${java.home}/bin/jar

MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
AARS="$BUILD/aars"
RDIR="$BUILD/generated-sources/r"
CLASSES="$BUILD/classes"
TEST_CLASSES="$BUILD/test-classes"

extract() { # $1 = zip/jar/aar, $2 = dir; unzip is much faster than starting a JVM per archive
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

unpack() { # $1 = aar file, $2 = dir to unpack into
  rm -rf "$2" && mkdir -p "$2"
  extract "$1" "$2"
  [ -d "$2/res" ] || return 0
  # Make AAR resources written for aapt2 acceptable to aapt v1:
  # - values: the <id name="x"/> shorthand -> <item type="id" name="x"/>;
  #   a format on a re-used framework attribute (<attr format=".." name="android:x"/>) is a redefinition for aapt v1
  find "$2/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
  # - layouts etc.: aapt v1 cannot resolve a forward reference @id/x to an id declared later in the file
  find "$2/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

add_classes() { # $1 = unpacked aar dir, $2 = class output dir
  mkdir -p "$2"
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

mkdir -p "$AARS" "$RDIR" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# aar-classpath.txt lists the AARs in Maven's resolution order; aapt gives an earlier -S priority over a later one
res_args=()
packages=()
IFS=':' read -r -a main_aars < "$BUILD/aar-classpath.txt" || true
for aar in "${main_aars[@]}"; do
  [ -n "$aar" ] || continue
  dir="$AARS/$(basename "$aar" .aar)"
  unpack "$aar" "$dir"
  add_classes "$dir" "$CLASSES"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # an R class for the AAR's package, unless its R.txt is empty (then its code uses no R field)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  fi
done

# test-only AARs (in the test-scope list, not in the runtime list): classes only, into target/test-classes
IFS=':' read -r -a all_aars < "$BUILD/aar-classpath-all.txt" || true
for aar in "${all_aars[@]}"; do
  [ -n "$aar" ] || continue
  case ":$(cat "$BUILD/aar-classpath.txt"):" in *":$aar:"*) continue ;; esac
  dir="$BUILD/test-aars/$(basename "$aar" .aar)"
  unpack "$aar" "$dir"
  add_classes "$dir" "$TEST_CLASSES"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets_args=()
[ -d "$ASSETS" ] && assets_args=(-A "$ASSETS")

set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" \
  -S "$RES" "${res_args[@]}" \
  "${assets_args[@]}" \
  -I "$FRAMEWORK_APK" \
  --extra-packages "$extra" \
  -J "$RDIR" \
  -F "$BUILD/resources.ap_"
set +x

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$BUILD/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
