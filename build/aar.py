#!/usr/bin/env python3
"""Build steps that Maven has no plugin for here (no Android SDK, no Gradle).

  aar.py classes TARGET       unpack the classes of the module's AARs (TARGET/aars.txt) into TARGET/classes
  aar.py res TARGET TOP       link TOP/src/main/res with the AARs' resources by Debian's aapt v1 into
                              TARGET/resources.ap_, and write the R classes to TARGET/generated-sources/r

Each step is skipped when its inputs are unchanged.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29  # the API level of Debian's framework-res


def aars(target):
    text = open(os.path.join(target, 'aars.txt')).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')]


def stamp(target, name, parts):
    digest = hashlib.sha256('\n'.join(parts).encode()).hexdigest()
    path = os.path.join(target, name + '.stamp')
    if os.path.exists(path) and open(path).read() == digest:
        return None
    return lambda: open(path, 'w').write(digest)


def classes(target):
    files = aars(target)
    done = stamp(target, 'classes', files + [open(__file__).read()])
    if not done:
        return
    out = os.path.join(target, 'classes')
    services = {}
    for aar in files:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            jars = [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for jar in jars:
                tmp = os.path.join(target, 'tmp.jar')
                with open(tmp, 'wb') as f:
                    f.write(z.read(jar))
                with zipfile.ZipFile(tmp) as j:
                    for entry in j.infolist():
                        n = entry.filename
                        if n.endswith('/') or n == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA)$', n):
                            continue
                        if n.startswith('META-INF/services/'):
                            services.setdefault(n, []).append(j.read(n).decode())
                            continue
                        if n.startswith('META-INF/') and n.endswith('.kotlin_module'):
                            n = 'META-INF/%s_%s' % (name, os.path.basename(n))
                        dest = os.path.join(out, n)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, 'wb') as f:
                            f.write(j.read(entry))
                os.remove(tmp)
    for n, texts in services.items():
        dest = os.path.join(out, n)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        with open(dest, 'w') as f:
            f.write('\n'.join(t.strip() for t in texts) + '\n')
    done()


def tree(root):
    for d, _, fs in os.walk(root):
        for f in sorted(fs):
            yield os.path.join(d, f)


def stage_res(src, dest, package_ids):
    """Copies a res folder, rewriting what aapt v1 (API 29) cannot read."""
    os.makedirs(dest, exist_ok=True)
    for folder in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) > MAX_API:
            continue
        out_folder = 'xml' if folder == 'navigation' else folder
        os.makedirs(os.path.join(dest, out_folder), exist_ok=True)
        for f in sorted(os.listdir(os.path.join(src, folder))):
            path = os.path.join(src, folder, f)
            out = os.path.join(dest, out_folder, f)
            if not f.endswith('.xml'):
                shutil.copy(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            text = text.replace('@navigation/', '@xml/')
            if folder.startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([-\d.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

                def styleable(m):
                    body = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))
                    body = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r'<attr \1', body)
                    return body.replace('name="android:lStar"', 'name="android_lStar"')
                text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
            else:
                text = text.replace('android:lStar=', 'app:lStar=')
                if 'app:lStar=' in text and 'xmlns:app=' not in text:
                    text = re.sub(r'(<selector\b)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, 1)
            package_ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', text))
            open(out, 'w', encoding='utf-8').write(text)


def expand_macros(dirs):
    macros = {}
    for d in dirs:
        for path in tree(d):
            if path.endswith('.xml') and '/values' in path:
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding='utf-8').read()):
                    macros[name] = value.strip()
    if not macros:
        return
    def sub(text):
        for _ in range(5):
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
            if new == text:
                break
            text = new
        return text
    for d in dirs:
        for path in tree(d):
            if not path.endswith('.xml'):
                continue
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', sub(text))
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def read_symbols(path):
    """R.txt lines: 'int type name value' or 'int[] styleable name { ... }'."""
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(out_dir, package, symbols, final=None):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(symbols.items()):
        if final is not None:
            jtype, value = final.get((rtype, name), (jtype, '{ }' if jtype == 'int[]' else '0'))
        by_type.setdefault(rtype, []).append('    public static final %s %s = %s;' % (jtype, name, value))
    if 'xml' in by_type and final is None:
        by_type['navigation'] = by_type['xml']
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype, fields in sorted(by_type.items()):
        lines += ['  public static final class %s {' % rtype] + fields + ['  }']
    lines.append('}')
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')


def res(target, top):
    files = aars(target)
    app_res = os.path.join(top, 'src/main/res')
    manifest = os.path.join(top, 'src/main/AndroidManifest.xml')
    inputs = files + [open(__file__).read(), open(manifest).read()]
    inputs += ['%s %s' % (p, os.path.getmtime(p)) for p in tree(app_res)]
    done = stamp(target, 'res', inputs)
    if not done:
        return
    work = os.path.join(target, 'aapt')
    shutil.rmtree(work, ignore_errors=True)
    ids = set()
    res_dirs, libs = [], []
    stage_res(app_res, os.path.join(work, 'app'), ids)
    res_dirs.append(os.path.join(work, 'app'))
    for i, aar in enumerate(files):
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            symbols = z.read('R.txt').decode() if 'R.txt' in names else ''
            if not any(n.startswith('res/') and not n.endswith('/') for n in names) and not symbols.strip():
                continue
            unpacked = os.path.join(work, 'aar', str(i))
            z.extractall(unpacked, [n for n in names if n.startswith('res/') or n == 'R.txt'])
        libs.append((package, os.path.join(unpacked, 'R.txt')))
        if os.path.isdir(os.path.join(unpacked, 'res')):
            staged = os.path.join(work, 'lib', str(i))
            stage_res(os.path.join(unpacked, 'res'), staged, ids)
            res_dirs.append(staged)
    expand_macros(res_dirs)
    shim = os.path.join(work, 'shim', 'values')
    os.makedirs(shim)
    with open(os.path.join(shim, 'shim.xml'), 'w') as f:
        f.write('<resources>\n  <attr name="android_lStar" format="float"/>\n')
        f.writelines('  <item type="id" name="%s"/>\n' % n for n in sorted(ids))
        f.write('</resources>\n')
    res_dirs.append(os.path.dirname(shim))
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-J', work, '-F', os.path.join(target, 'resources.ap_'),
           '--output-text-symbols', work, '--min-sdk-version', '23', '--target-sdk-version', '34']
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    final = read_symbols(os.path.join(work, 'R.txt'))
    app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    write_r(gen, app_package, final)
    written = {app_package}
    for package, rtxt in libs:
        if package in written or not os.path.exists(rtxt):
            continue
        written.add(package)
        write_r(gen, package, read_symbols(rtxt), final)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                % (os.path.join(target, 'resources.ap_'), manifest, app_package))
    done()


if __name__ == '__main__':
    if sys.argv[1] == 'classes':
        classes(sys.argv[2])
    else:
        res(sys.argv[2], sys.argv[3])
