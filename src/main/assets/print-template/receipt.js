/*
 * Fills a receipt template of this page with the JSON the print kit hands over:
 * window.loadContent(templateId, json) shows the <section id=templateId> with every
 * [data-field] set from the JSON (a dotted path), every [data-list] repeated for each element
 * of its array (paths inside are relative to the element) and every [data-money] value shown
 * with the decimals named by that attribute. window.clearContent() empties the page.
 */
(function () {
    function get(obj, path) {
        return path.split('.').reduce(function (o, k) { return o == null ? undefined : o[k]; }, obj);
    }
    function text(value, decimalsPath, data) {
        if (value == null) return '';
        if (decimalsPath) {
            var d = Number(get(data, decimalsPath) || 0);
            return (Number(value) / Math.pow(10, d)).toFixed(d);
        }
        return String(value);
    }
    function render(node, data) {
        Array.prototype.slice.call(node.children).forEach(function (child) {
            var listPath = child.getAttribute('data-list');
            if (listPath) {
                var items = get(data, listPath) || [];
                items.forEach(function (item) {
                    var copy = child.cloneNode(true);
                    copy.removeAttribute('data-list');
                    render(copy, item);
                    node.insertBefore(copy, child);
                });
                node.removeChild(child);
            } else if (child.hasAttribute('data-field')) {
                child.textContent = text(get(data, child.getAttribute('data-field')), child.getAttribute('data-money'), data);
            } else {
                render(child, data);
            }
        });
    }
    window.loadContent = function (templateId, json) {
        var out = document.getElementById('receipt');
        out.innerHTML = '';
        var section = document.getElementById(templateId).cloneNode(true);
        section.removeAttribute('id');
        render(section, typeof json === 'string' ? JSON.parse(json) : json);
        out.appendChild(section);
    };
    window.clearContent = function () {
        document.getElementById('receipt').innerHTML = '';
    };
})();
