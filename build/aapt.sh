#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after the dependency plugin has copied the AARs
# into $TARGET/aar/main and $TARGET/aar/test:
#  - unpacks each AAR and puts its classes (classes.jar, libs/*.jar) into target/classes,
#    or target/test-classes for the test AARs, so javac and surefire find them;
#  - runs Debian's aapt once over the app's res/ and every library's res/: R.java for the app and for
#    each library package, and target/resources.ap_, the compiled resources Robolectric loads.
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# $1: folder of *.aar, $2: where their classes go. Prints each unpacked folder.
unpack() {
  local aar dir jar
  for aar in $(find "$1" -maxdepth 1 -name '*.aar' 2>/dev/null | LC_ALL=C sort); do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar") && touch "$dir"
    fi
    mkdir -p "$2"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
    done
    echo "$dir"
  done
}

unpack "$TARGET/aar/test" "$TARGET/test-classes" >/dev/null
res=(-S "$BASEDIR/src/main/res")
packages=()
for dir in $(unpack "$TARGET/aar/main" "$TARGET/classes"); do
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)")
fi
if [ -d "$BASEDIR/src/main/assets" ]; then extra+=(-A "$BASEDIR/src/main/assets"); fi

gen="$TARGET/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${res[@]}" "${extra[@]}" -J "$gen" -F "$TARGET/resources.ap_"
