#!/usr/bin/env python3
"""Rewrites excluded-sources.txt to the files of src/main/java and stubs/ that don't compile yet.

Starts from every file, compiles, moves each file that has an error onto the list, and repeats
until both compilers pass. Usage: python3 tools/stage.py [--builddir target-stage]
"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
builddir = sys.argv[sys.argv.index('--builddir') + 1] if '--builddir' in sys.argv else 'target-stage'
every = sorted(os.path.relpath(os.path.join(d, f), os.path.join(root, tree))
               for tree in ('src/main/java', 'stubs')
               for d, _, fs in os.walk(os.path.join(root, tree)) for f in fs if f.endswith(('.kt', '.java')))
listfile = os.path.join(root, 'excluded-sources.txt')
# files that stay out whatever happens: second copies of a class that is built from another file
excluded = set(open(os.path.join(root, 'tools/kept-out.txt')).read().split())
error = re.compile(r'^\[ERROR\].*?staged-src/(\S+?\.(?:kt|java))[:\[]', re.M)

while True:
    tmp = builddir + '-excluded.txt'
    with open(os.path.join(root, tmp), 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(excluded)))
    run = subprocess.run(['mvn', '-B', '-o', 'compile', '-Dbuilddir=' + builddir, '-Dexcluded=' + tmp],
                         cwd=root, capture_output=True, text=True)
    out = run.stdout + run.stderr
    failing = {m.group(1) for m in error.finditer(out)} - excluded
    print(f'{len(every) - len(excluded)} files in, {len(failing)} failing', flush=True)
    if run.returncode == 0:
        break
    if not failing:
        print(out[-4000:])
        sys.exit(1)
    excluded |= failing
    os.remove(os.path.join(root, tmp))

with open(listfile, 'w') as f:
    f.write(''.join(p + '\n' for p in sorted(excluded)))
print(f'excluded-sources.txt: {len(excluded)} of {len(every)} files')
