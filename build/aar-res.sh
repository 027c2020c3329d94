#!/usr/bin/env bash
# AAR + resource step, run by Maven (exec-maven-plugin, phase generate-sources):
#   $1 = file with the ":"-separated .aar paths (dependency:build-classpath -Dmdep.includeTypes=aar)
#   $2 = a classpath holding jetifier-processor (exec plugin dependency)
# For every .aar: jetify it if it is pre-androidx, unpack it to target/aar/<name>/, copy classes.jar
# (+ libs/*.jar) into target/classes, patch its res/ for aapt v1.  Then compile app + AAR resources with
# Debian's aapt v1 against API-29 framework-res.apk -> target/app.ap_ (the apk Robolectric loads) and
# R.java for the app; every library package gets a stub R whose inner classes extend the app's.
set -euo pipefail
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
T=target; OUT=$T/aar; GEN=$T/generated-sources/aapt; TOOLCP="$2"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# up-to-date check: same AAR list, same res/manifest/assets/script -> nothing to do
SIG=$( { cat "$1"; find src/main/res src/main/assets stubs/res src/main/AndroidManifest.xml build -type f -printf '%p %T@\n' 2>/dev/null | sort || true; } | md5sum)
if [[ -f $T/app.ap_ && -f $T/aar-res.stamp && $(cat $T/aar-res.stamp) == "$SIG" ]]; then echo "aar-res: up to date"; exit 0; fi

rm -rf "$OUT" "$GEN"; mkdir -p "$OUT" "$GEN" "$T/classes"
RES=(); ASSETS=(); [[ -d src/main/assets ]] && ASSETS=(-A src/main/assets)
[[ -d stubs/res ]] && RES+=(-S stubs/res)   # resources of the stand-ins in stubs/libs
PKGS=(com.tencent.qcloud.tuikit.tuichat)     # stand-in packages whose code names R
IFS=: read -ra AARS <<< "$(cat "$1")"
for f in "${AARS[@]}"; do
  d="$OUT/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  if [[ $f != */androidx/* && $(unzip -p "$d/classes.jar" | grep -ac 'android/support/') != 0 ]]; then
    java -cp "$TOOLCP" build/Jetify.java "$f" "$d-jetified.aar"          # like android.enableJetifier
    rm -rf "$d"; unzip -qo "$d-jetified.aar" -d "$d"; echo "aar-res: jetified $(basename "$f")"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $j ]] && unzip -qo "$j" -d "$T/classes"
  done
  if [[ -d $d/res ]]; then   # make aapt2-era AAR resources acceptable to aapt v1:
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +   # forward @id refs
    RES+=(-S "$d/res")
  fi
  [[ -d $d/assets ]] && ASSETS+=(-A "$d/assets")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions" "$T/classes/META-INF/MANIFEST.MF"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/app.ap_"

# library R classes: getstatic lib/R$id.x resolves to the inherited field app/R$id.x (JVMS 5.4.3.2)
APP_R="$GEN/${APP_PKG//.//}/R.java"
sed -i 's/public static final class/public static class/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG"); do
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done
echo "$SIG" > $T/aar-res.stamp
echo "aar-res: ${#AARS[@]} aars, ${#RES[@]} res args, R for $APP_PKG + $(printf '%s\n' "${PKGS[@]}" | sort -u | wc -l) library packages"
