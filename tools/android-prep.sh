#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied every AAR of the dependency graph to target/aars (main) and target/aars-test (test-only).
#  - copies every file named in build-lists/*.txt (paths under src/main/java; '#' starts a comment)
#    to target/app-src, the folder both compilers read: a file comes into the build by being listed
#  - unzips each AAR to target/aar-x/<name>/ and puts its classes.jar (+ libs/*.jar) on the
#    class path by extracting it into target/classes (main) or target/test-classes (test-only)
#  - runs Debian's aapt once over app res + all AAR res: R.java for the app package, the extra
#    app packages and every AAR package (same ids everywhere), and target/android/resources.ap_
#  - writes com/android/tools/test_config.properties for Robolectric
# usage: android-prep.sh <target dir> [extra:app:packages]
set -euo pipefail
TARGET=${1:?target dir}; EXTRA_APP_PKGS=${2:-}
BASE=$(cd "$TARGET/.." && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

X=$TARGET/aar-x; R_OUT=$TARGET/generated-sources/r
APP_SRC=$TARGET/app-src
rm -rf "$X" "$R_OUT" "$APP_SRC"
mkdir -p "$APP_SRC"
# the listed sources (a missing or doubly listed file fails the build)
dups=$(cat "$BASE"/build-lists/*.txt | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' | sort | uniq -d)
[ -z "$dups" ] || { echo "listed twice in build-lists: $dups" >&2; exit 1; }
(cd "$BASE/src/main/java" && cat "$BASE"/build-lists/*.txt | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' \
  | while read -r f; do [ -f "$f" ] || { echo "build-lists names a missing file: $f" >&2; exit 1; }; echo "$f"; done \
  | xargs -r -d '\n' cp --parents -t "$APP_SRC") || exit 1
mkdir -p "$X" "$R_OUT" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/android" \
         "$TARGET/generated-test-resources/robolectric/com/android/tools"

unpack() {  # $1 = aar file, $2 = class output dir; prints the unpacked dir
  local d=$X/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"   # keep META-INF: *.kotlin_module is needed by kotlinc
  done
  echo "$d"
}

fix_res() {  # rewrite AAPT2-only syntax found in AAR values so that aapt (v1) accepts it
  # framework-res.apk is API 29: drop resource variants for newer APIs (-v30 and up), which use
  # framework resources it lacks (@android:color/system_neutral1_*, android:lStar, ...)
  for r in "$1"/*-v*; do
    [ -d "$r" ] && [[ $r =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] > 29 )) && rm -rf "$r"
  done
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;            # <id name=x/>  (aapt2 shorthand)
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;     # format on a framework attr
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  # aapt2 accepts forward references @id/x to ids declared later (@+id/x); aapt v1 does not
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

# framework attributes aapt knows (API 29); newer ones (android:lStar, API 31) are dropped from
# library styleables and aliased to the library's own attr of the same name in R (see alias_r)
FW_ATTRS=$TARGET/android/framework-attrs.txt
aapt dump resources "$FRAMEWORK" 2>/dev/null | sed -n 's#.*spec resource 0x0101[0-9a-f]* android:attr/\([A-Za-z_0-9]*\).*#\1#p' | sort -u > "$FW_ATTRS"
DROPPED=$TARGET/android/dropped-framework-attrs.txt; : > "$DROPPED"
strip_new_framework_attrs() {
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", $ENV{FW_ATTRS} or die; %fw = map { chomp; ($_ => 1) } <$f>;
            open $D, ">>", $ENV{DROPPED} or die; }
    s{[ \t]*<attr\s+name="android:(\w+)"\s*/>[ \t]*\n?}{ $fw{$1} ? $& : do { print $D "$1\n"; "" } }ge;'
}
alias_r() {  # give R.styleable.S_android_X (read by library bytecode) the index of S_X
  sort -u "$DROPPED" -o "$DROPPED"; [ -s "$DROPPED" ] || return 0
  find "$R_OUT" -name R.java -print0 | xargs -0 -r perl -0pi -e '
    BEGIN { local $/ = "\n"; open my $f, "<", $ENV{DROPPED} or die; @x = map { chomp; $_ } <$f>; }
    for my $x (@x) {
      my @add;
      while (/public static (?:final )?int (\w+)_\Q$x\E\s*=\s*(\d+);/g) {
        my ($s, $i) = ($1, $2);
        push @add, "        public static final int ${s}_android_$x=$i;\n" unless /\b${s}_android_\Q$x\E\b/;
      }
      s{(public static final class styleable \{\n)}{$1 . join("", @add)}e if @add;
    }'
}
export FW_ATTRS DROPPED

for a in "$TARGET"/aars-test/*.aar; do [ -f "$a" ] && unpack "$a" "$TARGET/test-classes" >/dev/null; done

res_args=(); pkgs=()
[ -n "$EXTRA_APP_PKGS" ] && pkgs+=(${EXTRA_APP_PKGS//:/ })
for a in "$TARGET"/aars/*.aar; do
  d=$(unpack "$a" "$TARGET/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    fix_res "$d/res"; strip_new_framework_attrs "$d/res"
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# AAPT2 <macro name="m">value</macro> (material >= 1.7): aapt v1 has none; inline every @macro/m
expand_macros() {
  local files=$TARGET/android/res-xml-files.txt
  find "$X" -path '*/res/*' -name '*.xml' > "$files"
  grep -l '<macro' $(grep '/values' "$files") 2>/dev/null > "$files.macro" || return 0
  perl -e '
    local $/; my %m;
    for my $f (split /\n/, do { open my $h, "<", $ARGV[0]; <$h> }) {
      open my $h, "<", $f; my $t = <$h>; close $h;
      $m{$1} = $2 while $t =~ m{<macro\s+name="([^"]+)"\s*>\s*(.*?)\s*</macro>}gs;
      $t =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
      open $h, ">", $f; print $h $t; close $h;
    }
    for (1..5) { for my $k (keys %m) { $m{$k} =~ s{\@macro/([\w.]+)}{$m{$1} // die "undefined macro $1\n"}ge } }
    for my $f (split /\n/, do { open my $h, "<", $ARGV[1]; <$h> }) {
      open my $h, "<", $f; my $t = <$h>; close $h;
      next unless $t =~ /\@macro\//;
      $t =~ s{\@macro/([\w.]+)}{$m{$1} // die "undefined macro $1 in $f\n"}ge;
      open $h, ">", $f; print $h $t; close $h;
    }' "$files.macro" "$files"
}
expand_macros

assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt_cmd=(aapt package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml"
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}"
  -I "$FRAMEWORK"
  -J "$R_OUT"
  --extra-packages "$extra"
  -F "$TARGET/android/resources.ap_")
printf '%q ' "${aapt_cmd[@]}" > "$TARGET/android/aapt-command.txt"
"${aapt_cmd[@]}" || { echo "aapt failed; command in $TARGET/android/aapt-command.txt" >&2; exit 1; }
alias_r
cat > "$TARGET/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/android/resources.ap_
PROPS
