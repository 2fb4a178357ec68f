/*
 * Fills a receipt template of this page with the JSON the print kit hands over:
 * window.loadContent(templateId, json) shows the <section id=templateId> with every
 * [data-field] set from the JSON (a dotted path), every [data-list] repeated for each element
 * of its array (paths inside are relative to the element) and every [data-money] value shown
 * with the decimals named by that attribute, every [data-currency] numeric ISO 4217 code shown as
 * its alphabetic code (840 as USD); an element with data-unless="path=value" is left out when the
 * value at path is that value. window.clearContent() empties the page.
 */
(function () {
    // ISO 4217 numeric codes (three digits) each followed by the alphabetic code
    var ISO4217 = '784AED971AFN008ALL051AMD532ANG973AOA032ARS036AUD533AWG944AZN977BAM052BBD050BDT975BGN048BHD108BIF' +
        '060BMD096BND068BOB984BOV986BRL044BSD064BTN072BWP974BYR084BZD124CAD976CDF947CHE756CHF948CHW990CLF' +
        '152CLP156CNY170COP970COU188CRC931CUC192CUP132CVE203CZK262DJF208DKK214DOP012DZD818EGP232ERN230ETB' +
        '978EUR242FJD238FKP826GBP981GEL936GHS292GIP270GMD324GNF320GTQ328GYD344HKD340HNL191HRK332HTG348HUF' +
        '360IDR376ILS356INR368IQD364IRR352ISK388JMD400JOD392JPY404KES417KGS116KHR174KMF408KPW410KRW414KWD' +
        '136KYD398KZT418LAK422LBP144LKR430LRD426LSL434LYD504MAD498MDL969MGA807MKD104MMK496MNT446MOP478MRO' +
        '480MUR462MVR454MWK484MXN979MXV458MYR943MZN516NAD566NGN558NIO578NOK524NPR554NZD512OMR590PAB604PEN' +
        '598PGK608PHP586PKR985PLN600PYG634QAR946RON941RSD643RUB646RWF682SAR090SBD690SCR938SDG752SEK702SGD' +
        '654SHP694SLL706SOS968SRD728SSP678STD222SVC760SYP748SZL764THB972TJS934TMT788TND776TOP949TRY780TTD' +
        '901TWD834TZS980UAH800UGX840USD997USN940UYI858UYU860UZS937VEF704VND548VUV882WST950XAF951XCD952XOF' +
        '953XPF999XXX886YER710ZAR967ZMW932ZWL250FRF276DEM';
    function currency(value) {
        var code = ('00' + value).slice(-3);
        for (var i = 0; i < ISO4217.length; i += 6) {
            if (ISO4217.substr(i, 3) === code) return ISO4217.substr(i + 3, 3);
        }
        return String(value);
    }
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
            var unless = (child.getAttribute('data-unless') || '').split('=');
            var listPath = child.getAttribute('data-list');
            if (unless.length === 2 && String(get(data, unless[0])) === unless[1]) {
                node.removeChild(child);
            } else if (listPath) {
                var items = get(data, listPath) || [];
                items.forEach(function (item) {
                    var copy = child.cloneNode(true);
                    copy.removeAttribute('data-list');
                    render(copy, item);
                    node.insertBefore(copy, child);
                });
                node.removeChild(child);
            } else if (child.hasAttribute('data-field')) {
                var value = get(data, child.getAttribute('data-field'));
                child.textContent = child.hasAttribute('data-currency') && value != null ? currency(value)
                    : text(value, child.getAttribute('data-money'), data);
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
