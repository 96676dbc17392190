// Writes the assets too large to commit into target/generated-assets (aapt's second -A):
// quran.dat, one aya a line in mushaf order, from the npm package quran-json, and
// info/durations.dat, the start of every aya in ms, estimated at one fixed pace from
// the length of the ayat before it in its soura (the recitation's own timings can't be had here).
const fs = require('fs');
const path = require('path');

const MS_PER_CHARACTER = 70;
const quran = require('quran-json/dist/quran.json');
const out = path.join(__dirname, 'target', 'generated-assets');
fs.mkdirSync(path.join(out, 'info'), { recursive: true });

const ayat = [];
let durations = 'start of each aya in ms\n';
for (const soura of quran) {
  let start = 0;
  const starts = [];
  for (const aya of soura.verses) {
    ayat.push(aya.text);
    starts.push(start);
    start += aya.text.length * MS_PER_CHARACTER;
  }
  durations += starts.join(';') + '\n';
}
fs.writeFileSync(path.join(out, 'quran.dat'), ayat.join('\n') + '\n');
fs.writeFileSync(path.join(out, 'info', 'durations.dat'), durations);
