#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks each AAR of target/aar-files; its classes.jar and libs/*.jar go into target/classes,
   so javac, kotlinc and surefire see them with no extra configuration.
2. Links src/main/res with the AARs' res against Debian's framework-res.apk (aapt2) into
   target/resources.ap_ (read by Robolectric) and writes R.java for the app's packages.
3. Writes each library's R from its own R.txt with the app's values.
"""
import os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target')
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))  # the project, wherever target is
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'net.zennelia.admin'
# other packages of the project that import R: they get the app's R
EXTRA_PACKAGES = ['com.zennelia.moudle.product', 'com.sytenix.onlineservicesdk', 'com.solriro.common',
                  'com.zennelia.bluetoothprint', 'com.solriro.alivideo', 'com.solriro.zennelia.pay',
                  'com.zennelia.socialshare']
# packages whose R is written by hand in src/main/java
HAND_WRITTEN = {'com.solriro.trojan', 'com.example.gm_utils', 'net.zennelia.rich_more_share'}

aar_dir = os.path.join(target, 'aar-files')
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
flata = os.path.join(target, 'flata')
rsrc = os.path.join(target, 'r-src')
assets = os.path.join(target, 'assets')
for d in (aars, classes, flata, assets):
    os.makedirs(d, exist_ok=True)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(' '.join(cmd) + '\n' + r.stdout + r.stderr)
        sys.exit(r.returncode)


def stamp_ok(path, src):
    return os.path.exists(path) and os.path.getmtime(path) >= os.path.getmtime(src)


libs = []
for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
    if not name.endswith('.aar'):
        continue
    src = os.path.join(aar_dir, name)
    out = os.path.join(aars, name[:-4])
    stamp = os.path.join(out, '.unpacked')
    if not stamp_ok(stamp, src):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(src) as z:
            z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libdir = os.path.join(out, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for info in z.infolist():
                        if info.filename.endswith('/') or info.filename.startswith('META-INF/versions/'):
                            continue
                        z.extract(info, classes)
        open(stamp, 'w').close()
    pkg = None
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        pkg = m.group(1) if m else None
    libs.append((name[:-4], out, pkg))

# assets: AARs' first, then the app's
shutil.rmtree(assets, ignore_errors=True)
for _, out, _ in libs:
    a = os.path.join(out, 'assets')
    if os.path.isdir(a):
        shutil.copytree(a, assets, dirs_exist_ok=True)
app_assets = os.path.join(root, 'src', 'main', 'assets')
if os.path.isdir(app_assets):
    shutil.copytree(app_assets, assets, dirs_exist_ok=True)
os.makedirs(assets, exist_ok=True)

# compile resources
link_inputs = []
for name, out, _ in libs:
    res = os.path.join(out, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    fl = os.path.join(flata, name + '.flata')
    if not stamp_ok(fl, os.path.join(out, '.unpacked')):
        run(['aapt2', 'compile', '--dir', res, '-o', fl])
    link_inputs.append(fl)
app_fl = os.path.join(flata, 'app.flata')
if os.path.exists(app_fl):
    os.remove(app_fl)
run(['aapt2', 'compile', '--dir', os.path.join(root, 'src', 'main', 'res'), '-o', app_fl])
link_inputs.append(app_fl)

shutil.rmtree(rsrc, ignore_errors=True)
os.makedirs(rsrc)
cmd = ['aapt2', 'link', '-o', os.path.join(target, 'resources.ap_'), '-I', FRAMEWORK,
       '--manifest', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'), '--auto-add-overlay',
       '-A', assets, '--java', rsrc, '--extra-packages', ':'.join(EXTRA_PACKAGES),
       '--output-text-symbols', os.path.join(target, 'R.txt')]
for fl in link_inputs:
    cmd += ['-R', fl]
run(cmd)

# library R classes from their own R.txt with the app's values
values = {}
for line in open(os.path.join(target, 'R.txt'), encoding='utf-8'):
    parts = line.split(' ', 3)
    if len(parts) == 4:
        values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
done = {APP_PACKAGE} | set(EXTRA_PACKAGES) | HAND_WRITTEN
for name, out, pkg in libs:
    rtxt = os.path.join(out, 'R.txt')
    if not pkg or pkg in done or not os.path.exists(rtxt):
        continue
    done.add(pkg)
    types = {}
    for line in open(rtxt, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) != 4:
            continue
        key = (parts[1], parts[2])
        if key not in values:
            continue
        jtype, value = values[key]
        types.setdefault(parts[1], []).append('    public static %s %s = %s;' % (jtype, parts[2], value))
    body = ['package %s;' % pkg, '', 'public final class R {']
    for t in sorted(types):
        body.append('  public static final class %s {' % t)
        body += types[t]
        body.append('  }')
    body.append('}')
    d = os.path.join(rsrc, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(body) + '\n')
