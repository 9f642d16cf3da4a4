# Unpacks the AARs that Maven copied to target/aars (classes onto the class path, res into one
# resource table) and links them with src/main/res by Debian's aapt into target/res.apk and R.
set -e
cd target
mkdir -p classes gen aar
pkgs=ui:commentview:commonui
res=
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes; done
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id /<item type="id" /g; s|</id>|</item>|g' {} +
  res="$res -S $d/res"
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages "$pkgs" -F res.apk
javac -nowarn -d classes $(find gen -name R.java)
