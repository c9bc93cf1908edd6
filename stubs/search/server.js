// Stand-in for the web search service that SearchActivity asks (no such service can be had here):
// GET /search?q=<words>&cx=<search context> answers {"items":[{title, snippet, link}]} with the pages
// of that context in pages.json whose title or snippet holds every word. GET /pages/<name> serves a
// plain page, so that the sample links open on this machine.
const http = require('http');
const path = require('path');
const pages = require(path.join(__dirname, 'pages.json'));

const port = Number(process.env.SEARCH_PORT || 1338);

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://127.0.0.1');
  if (url.pathname === '/search') {
    const words = (url.searchParams.get('q') || '').toLowerCase().split(/\s+/).filter(Boolean);
    const items = (pages[url.searchParams.get('cx')] || []).filter((page) => {
      const text = (page.title + ' ' + page.snippet).toLowerCase();
      return words.length > 0 && words.every((word) => text.includes(word));
    });
    res.writeHead(200, {'Content-Type': 'application/json; charset=utf-8'});
    res.end(JSON.stringify({items}));
  } else if (url.pathname.startsWith('/pages/')) {
    const name = url.pathname.slice('/pages/'.length).replace(/[^\w-]/g, ' ');
    res.writeHead(200, {'Content-Type': 'text/html; charset=utf-8'});
    res.end(`<!DOCTYPE html><html><body><h1>${name}</h1></body></html>`);
  } else {
    res.writeHead(404);
    res.end();
  }
}).listen(port, '127.0.0.1', () => console.log(`search service on 127.0.0.1:${port}`));
