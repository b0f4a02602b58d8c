#!/usr/bin/env python3
"""Remakes build-excludes.txt by compiling to a fixpoint: compile src/main/java (plus stubs/lib) with kotlinc,
leave out every file with an error, again until none is left. Files named in tools/always-out.txt (repeats and
other versions, see the README) start out left out.
Run from the project root after `mvn -B -q clean generate-sources` (AAR classes and library R sources in target/).
Usage: python3 tools/excludes-fixpoint.py"""
import glob, os, re, subprocess

M2 = os.path.expanduser('~/.m2/repository')
KV = '2.1.20'


def sh(cmd):
    return subprocess.run(cmd, shell=True, capture_output=True, text=True).stdout


sh(f'mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler:{KV}')
for p in ('kotlin-compose-compiler-plugin', 'kotlin-serialization-compiler-plugin'):
    sh(f'mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:{p}:{KV}')
sh('mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/fixpoint-cp.txt -Dmdep.includeScope=compile')
sh(f'mvn -B -q dependency:build-classpath -Dmdep.outputFile={os.getcwd()}/target/fixpoint-kc.txt '
   f'-Dmdep.includeScope=runtime -f {M2}/org/jetbrains/kotlin/kotlin-compiler/{KV}/kotlin-compiler-{KV}.pom')
compiler = f'{M2}/org/jetbrains/kotlin/kotlin-compiler/{KV}/kotlin-compiler-{KV}.jar:' + open('target/fixpoint-kc.txt').read().strip()
plugins = [f'{M2}/org/jetbrains/kotlin/{p}/{KV}/{p}-{KV}.jar'
           for p in ('kotlin-compose-compiler-plugin', 'kotlin-serialization-compiler-plugin')]
cp = 'target/classes:' + open('target/fixpoint-cp.txt').read().strip()
extra = glob.glob('target/generated-sources/android-r/**/*.java', recursive=True) + \
    glob.glob('stubs/lib/**/*.kt', recursive=True)
files = sorted(os.path.relpath(f, 'src/main/java') for f in glob.glob('src/main/java/**/*.kt', recursive=True)
               + glob.glob('src/main/java/**/*.java', recursive=True))
out = set(l.strip() for l in open('tools/always-out.txt') if l.strip() and not l.startswith('#'))
while True:
    args = ['src/main/java/' + f for f in files if f not in out] + extra
    open('target/fixpoint-args.txt', 'w').write('\n'.join(args))
    log = subprocess.run(['java', '-Xmx6g', '-Xss16m', '-cp', compiler, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                          '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-Xskip-metadata-version-check', '-nowarn',
                          '-opt-in=org.koin.core.annotation.KoinInternalApi', *['-Xplugin=' + p for p in plugins],
                          '-cp', cp, '-d', 'target/fixpoint-out', '@target/fixpoint-args.txt'],
                         capture_output=True, text=True).stderr
    bad = set(re.findall(r'^src/main/java/(\S+?\.(?:kt|java)):\d+:\d+: error', log, re.M))
    print(f'{len(args)} compiled, {len(bad)} with errors', flush=True)
    if not bad:
        break
    out |= bad
open('build-excludes.txt', 'w').write('\n'.join(sorted(out)) + '\n')
