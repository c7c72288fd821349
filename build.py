#!/usr/bin/env python3
"""The Android part of the Maven build (pom.xml runs it; there is no Gradle here).

  build.py resources  unpacks the AARs that Maven copied to target/aar (their classes into
                      target/classes), runs Debian's aapt over src/main/res and the AARs' resources,
                      writes the R classes and target/resources.ap_, and Robolectric's test_config.
  build.py compile    compiles src/main/java and stubs/libs, less the files named in left-out.txt:
                      kotlinc (1.7.22 with the Kotlin Android Extensions plugin) then javac.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
T = os.path.join(ROOT, "target")
CLASSES = os.path.join(T, "classes")
GEN_R = os.path.join(T, "generated-sources", "r")
APP_PACKAGE = "cn.net.cyratix.study"
# Packages whose R is the app's own resources: the copied player module and the share SDK's web view.
EXTRA_R_PACKAGES = ["com.dl7.player", "com.umeng"]
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"


def run(cmd):
    print("+ " + " ".join(cmd[:6]) + (" ..." if len(cmd) > 6 else ""), flush=True)
    subprocess.run(cmd, check=True)


def patch_res(src, dst):
    """Copies an AAR's res folder, mending the aapt2-era forms that aapt v1 rejects."""
    shutil.copytree(src, dst)
    for path in glob.glob(os.path.join(dst, "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if "<declare-styleable" in new:
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            declared = set(re.findall(r'"@\+id/([^"]+)"', new))
            seen = set()

            def fix(m):
                name = m.group(2)
                if m.group(1) == "+":
                    seen.add(name)
                    return m.group(0)
                if name in declared and name not in seen:
                    seen.add(name)
                    return '"@+id/%s"' % name
                return m.group(0)

            new = re.sub(r'"@(\+?)id/([^"]+)"', fix, new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def read_symbols(path):
    """R.txt lines: 'int id name 0x7f..' or 'int[] styleable name { .. }' -> {(type, name): (kind, value)}."""
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def write_r(package, symbols, merged):
    types = {}
    for (typ, name) in sorted(symbols):
        if (typ, name) in merged:
            types.setdefault(typ, []).append((name,) + merged[(typ, name)])
    lines = ["package %s;" % package, "", "public final class R {"]
    for typ in sorted(types):
        lines.append("  public static final class %s {" % typ)
        for name, kind, value in types[typ]:
            lines.append("    public static final %s %s = %s;" % (kind, name, value))
        lines.append("  }")
    lines.append("}")
    out = os.path.join(GEN_R, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write("\n".join(lines) + "\n")


def resources():
    aar_x = os.path.join(T, "aar-x")
    aar_res = os.path.join(T, "aar-res")
    for d in (aar_x, aar_res, GEN_R):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    libraries = []
    for aar in sorted(glob.glob(os.path.join(T, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        x = os.path.join(aar_x, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(x)
        for jar in [os.path.join(x, "classes.jar")] + glob.glob(os.path.join(x, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/")])
        res = os.path.join(x, "res")
        if os.path.isdir(res) and os.listdir(res):
            patch_res(res, os.path.join(aar_res, name))
        with open(os.path.join(x, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        r_txt = os.path.join(x, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            libraries.append((package, r_txt))
        if os.path.isdir(res) and os.listdir(res):
            libraries_res.append(os.path.join(aar_res, name))

    os.makedirs(GEN_R, exist_ok=True)
    symbols_dir = os.path.join(T, "r-txt")
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK_RES, "-S", os.path.join(ROOT, "src/main/res")]
    for res in libraries_res:
        cmd += ["-S", res]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["-m", "-J", GEN_R, "--output-text-symbols", symbols_dir, "-F", os.path.join(T, "resources.ap_")]
    run(cmd)
    merged = read_symbols(os.path.join(symbols_dir, "R.txt"))
    done = {APP_PACKAGE}
    for package, r_txt in libraries:
        if package not in done:
            done.add(package)
            write_r(package, read_symbols(r_txt), merged)
    for package in EXTRA_R_PACKAGES:
        write_r(package, merged, merged)

    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


libraries_res = []


def left_out():
    entries = []
    with open(os.path.join(ROOT, "left-out.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                entries.append(line)
    return entries


def sources():
    skip = left_out()
    found = []
    for base in ("src/main/java", "stubs/libs"):
        for path in glob.glob(os.path.join(ROOT, base, "**", "*"), recursive=True):
            rel = os.path.relpath(path, ROOT)
            if not rel.endswith((".java", ".kt")):
                continue
            if any(rel == e or (e.endswith("/") and rel.startswith(e)) for e in skip):
                continue
            found.append(path)
    found += glob.glob(os.path.join(GEN_R, "**", "*.java"), recursive=True)
    return sorted(found)


def compile_main():
    with open(os.path.join(T, "compile-classpath.txt")) as f:
        jars = [j for j in f.read().strip().split(os.pathsep) if j]
    lombok = [j for j in jars if "/lombok-" in j]
    classpath = os.pathsep.join([CLASSES] + jars)
    files = sources()
    kt = [f for f in files if f.endswith(".kt")]
    java = [f for f in files if f.endswith(".java")]
    kotlin_out = os.path.join(T, "kotlin-classes")
    shutil.rmtree(kotlin_out, ignore_errors=True)
    os.makedirs(kotlin_out)
    if kt:
        kotlinc = os.path.join(T, "kotlinc")
        compiler = [j for j in glob.glob(os.path.join(kotlinc, "*.jar")) if "android-extensions" not in j and "lombok" not in j]
        plugin = glob.glob(os.path.join(kotlinc, "kotlin-android-extensions-*.jar"))[0]
        args = os.path.join(T, "kotlinc-args.txt")
        with open(args, "w") as f:
            for a in ["-Xplugin=" + plugin,
                      "-P", "plugin:org.jetbrains.kotlin.android:package=" + APP_PACKAGE,
                      "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + os.path.join(ROOT, "src/main/res"),
                      "-Xskip-metadata-version-check", "-Xnullability-annotations=@android.annotation:ignore", "-jvm-target", "1.8", "-no-stdlib", "-no-reflect", "-nowarn",
                      "-classpath", classpath, "-d", kotlin_out] + kt + java:
                f.write('"%s"\n' % a.replace("\\", "\\\\"))
        run(["java", "-Xmx3g", "-cp", os.pathsep.join(compiler), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + args])
    args = os.path.join(T, "javac-args.txt")
    with open(args, "w") as f:
        for a in ["-nowarn", "-encoding", "UTF-8", "-source", "8", "-target", "8", "-Xlint:-options",
                  "-processorpath", os.pathsep.join(lombok), "-cp", os.pathsep.join([kotlin_out, classpath]),
                  "-d", CLASSES] + java:
            f.write('"%s"\n' % a)
    run(["javac", "-J-Xmx2g", "@" + args])
    shutil.copytree(kotlin_out, CLASSES, dirs_exist_ok=True)


if __name__ == "__main__":
    os.chdir(ROOT)
    {"resources": resources, "compile": compile_main}[sys.argv[1]]()
