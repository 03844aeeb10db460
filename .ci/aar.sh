# Run by Maven: AAR classes into target/libs; R and app.ap_ by aapt.
set -e
rm -rf target/libs target/gen && mkdir -p target/libs target/gen target/aar && cd target
for aar in $(echo "$1" | tr : '\n' | grep '\.aar$'); do
  dir=aar/$(basename $aar .aar)
  unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d libs
  [ ! -d $dir/res ] || res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${packages#:} -J gen -F app.ap_
javac -nowarn -d libs $(find gen -name R.java)
