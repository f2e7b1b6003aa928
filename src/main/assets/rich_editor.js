// Script of editor.html for widgets.richeditor.RichEditor. Every change is reported to
// RichEditorBridge.onTextChange(html); "" stands for an empty editor.
var RE = {};
RE.editor = document.getElementById('editor');
RE.range = null;

RE.changed = function () {
    var html = RE.editor.innerHTML;
    if (html === '<br>') {
        html = '';
    }
    RE.editor.classList.toggle('empty', html === '');
    if (window.RichEditorBridge) {
        RichEditorBridge.onTextChange(html);
    }
};

// Keeps the caret of the editor, so commands sent while native controls have focus land there.
RE.save = function () {
    var s = window.getSelection();
    if (s.rangeCount > 0 && RE.editor.contains(s.anchorNode)) {
        RE.range = s.getRangeAt(0).cloneRange();
    }
};

RE.restore = function () {
    RE.editor.focus();
    if (!RE.range) {
        RE.range = document.createRange();
        RE.range.selectNodeContents(RE.editor);
        RE.range.collapse(false);
    }
    var s = window.getSelection();
    s.removeAllRanges();
    s.addRange(RE.range);
};

RE.exec = function (command, value) {
    RE.restore();
    document.execCommand(command, false, value === undefined ? null : value);
    RE.save();
    RE.changed();
};

// Applies the block tag, or back to a plain div when the caret is already in one.
RE.toggleBlock = function (tag) {
    RE.restore();
    var current = (document.queryCommandValue('formatBlock') || '').toLowerCase();
    RE.exec('formatBlock', current === tag ? '<div>' : '<' + tag + '>');
};

RE.escape = function (s) {
    return String(s).replace(/&/g, '&amp;').replace(/"/g, '&quot;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
};

RE.insertLink = function (href, title) {
    RE.restore();
    if (!window.getSelection().isCollapsed) {
        RE.exec('createLink', href);
    } else {
        RE.exec('insertHTML', '<a href="' + RE.escape(href) + '">' + RE.escape(title || href) + '</a>');
    }
};

RE.insertImage = function (url, alt) {
    RE.exec('insertHTML', '<img src="' + RE.escape(url) + '" alt="' + RE.escape(alt) + '"><br>');
};

RE.setHtml = function (html) {
    RE.editor.innerHTML = html;
    RE.range = null;
    RE.changed();
};

RE.setPlaceholder = function (text) {
    RE.editor.setAttribute('placeholder', text);
};

// Colours the selected text; without a selection in the editor there is nothing to colour.
RE.setTextColor = function (color) {
    if (RE.range) {
        RE.exec('foreColor', color);
    }
};

RE.setBaseTextColor = function (color) {
    RE.editor.style.color = color;
};

RE.setInputEnabled = function (enabled) {
    RE.editor.contentEditable = String(enabled);
};

RE.loadCSS = function (href) {
    var link = document.createElement('link');
    link.rel = 'stylesheet';
    link.href = href;
    document.head.appendChild(link);
};

RE.editor.addEventListener('input', RE.changed);
document.addEventListener('selectionchange', RE.save);
