// Loads the sample data of seed/data.json into the running parse-server: uploads the images that
// data.json names as @url(file) or @name(file) with the master key, puts the file's URL or its
// stored name in their place, and creates each row of each class.
const fs = require('fs');
const path = require('path');
const config = require('./config.json');

const dir = path.join(__dirname, 'seed');

async function call(url, body, type) {
  const res = await fetch(config.serverURL + url, {
    method: 'POST',
    headers: {
      'X-Parse-Application-Id': config.appId,
      'X-Parse-Master-Key': config.masterKey,
      'Content-Type': type,
    },
    body,
  });
  if (!res.ok) {
    throw new Error(`POST ${url}: ${res.status} ${await res.text()}`);
  }
  return res.json();
}

(async () => {
  let text = fs.readFileSync(path.join(dir, 'data.json'), 'utf8');
  const files = new Set([...text.matchAll(/@(?:url|name)\(([^)]+)\)/g)].map((match) => match[1]));
  for (const file of files) {
    const saved = await call('/files/' + file, fs.readFileSync(path.join(dir, file)), 'image/png');
    text = text.split(`@url(${file})`).join(saved.url).split(`@name(${file})`).join(saved.name);
  }
  for (const [className, rows] of Object.entries(JSON.parse(text))) {
    for (const row of rows) {
      await call('/classes/' + className, JSON.stringify(row), 'application/json');
    }
  }
  console.log('sample data loaded');
})().catch((error) => {
  console.error(error);
  process.exit(1);
});
