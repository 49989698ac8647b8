-- Catalogue rows, loaded by SIGDBManager after schema.sql. Only the plain columns are given: the
-- enc* copies are written by the game at every start. Images are assets/gfx/images/<tasweerKaNaam>.png,
-- itc x itr frames each of (omtr + omtc) x 32 pixels wide on the 64x32 map tiles.
-- Game objects: type (kism) 1 animals, 2 factories, 3 decorations. Prices are in cash
-- (matloobaRakam) or coins (matloobaSikkay), never both.
INSERT INTO KhailKiInfradiMaloomat (shanakht, naam, tasweerKaNaam, matloobaSikkay, matloobaRakam, matloobaDarja, matloobaTawanai, matloobaParosi, matoobaSamaan, abadiKiRehaishKiHad, doraniaWakt, omtr, omtc, adaigy, sarakMatloobaHai, mikdareZakhira, tabahFeesad, mausoolTajurba, mausoolTawanai, mausoolSikkay, shanakhteMajmooa, mausoolRakam, mausoolSamaan, kism, amalKiKism, shumara, itr, itc, doraniaHarktPazeeri, dubaraZindagiKiKeymat, melapKarnayKiSalheyat, matloobaMelapKaWaqat, melapKiKeymat, zalyKism) VALUES
(1, 'Zebra', 'zebra', 0, 100, 1, 0, 0, 0, 0, 300, 2, 2, 0, 0, 0, 50, 5, 0, 0, 0, 20, 0, 1, 0, 1, 1, 2, 0, 0, 1, 60, 10, 0),
(2, 'Giraffe', 'giraffe', 0, 250, 1, 0, 0, 0, 0, 600, 2, 2, 0, 0, 0, 125, 8, 0, 0, 0, 45, 0, 1, 0, 1, 1, 2, 0, 0, 1, 60, 10, 0),
(3, 'Panda', 'panda', 10, 0, 1, 0, 0, 0, 0, 900, 1, 1, 0, 0, 0, 100, 10, 0, 0, 0, 60, 0, 1, 0, 1, 1, 2, 0, 0, 1, 90, 15, 0),
(4, 'Lion', 'lion', 0, 500, 2, 0, 0, 0, 0, 1800, 2, 2, 0, 0, 0, 250, 15, 0, 0, 0, 100, 0, 1, 0, 1, 1, 2, 0, 0, 1, 120, 20, 0),
(5, 'Elephant', 'elephant', 0, 1000, 3, 0, 0, 0, 0, 3600, 3, 3, 0, 0, 0, 500, 25, 0, 0, 0, 200, 0, 1, 0, 1, 1, 2, 0, 0, 1, 180, 30, 0),
(6, 'Tiger', 'tiger', 25, 0, 4, 0, 0, 0, 0, 3600, 2, 2, 0, 0, 0, 300, 30, 0, 0, 0, 180, 0, 1, 0, 1, 1, 2, 0, 0, 1, 180, 30, 0),
(20, 'Arms Factory', 'armsfactory', 0, 200, 1, 0, 0, 0, 0, 300, 2, 2, 0, 0, 0, 100, 10, 0, 0, 0, 0, 0, 2, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0),
(21, 'Armor Workshop', 'armorworkshop', 0, 400, 2, 0, 0, 0, 0, 600, 2, 2, 0, 0, 0, 200, 15, 0, 0, 0, 0, 0, 2, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0),
(22, 'Garage', 'garage', 0, 800, 3, 0, 0, 0, 0, 900, 2, 2, 0, 0, 0, 400, 20, 0, 0, 0, 0, 0, 2, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0),
(30, 'Tree', 'tree', 0, 20, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 3, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0),
(31, 'Bench', 'bench', 5, 0, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 3, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0),
(32, 'Fountain', 'fountain', 0, 150, 2, 0, 0, 0, 0, 0, 2, 2, 0, 0, 0, 75, 0, 0, 0, 0, 0, 0, 3, 0, 1, 1, 2, 0, 0, 0, 0, 0, 0),
(40, 'Zoo Gate', 'zoogate', 0, 5000, 99, 0, 0, 0, 0, 0, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0);

-- Inventory items: kind (kism) 1 arsenal, 2 armor, 3 transportation, 4 promotional. factShanakht is
-- the game object that produces the item; an order takes the factory's doraniaWakt and yields
-- doraniaWakt / waktTameer items.
INSERT INTO Maal (shanakht, factShanakht, naam, kism, waktTameer, kimatKharid, kimatFarokht, hadShumar, hamla, difa, matloobaDarga, adadZarbi, tasweerKaNaam) VALUES
(101, 20, 'Pistol', 1, 60, 10, 5, 100, 2, 1, 1, 1, 'pistol'),
(102, 20, 'Rifle', 1, 100, 30, 15, 100, 5, 2, 2, 1, 'rifle'),
(111, 21, 'Vest', 2, 120, 20, 10, 100, 0, 4, 2, 1, 'vest'),
(112, 21, 'Helmet', 2, 200, 40, 20, 100, 1, 6, 3, 1, 'helmet'),
(121, 22, 'Jeep', 3, 300, 100, 50, 100, 4, 4, 3, 1, 'jeep'),
(122, 22, 'Truck', 3, 450, 150, 75, 100, 6, 6, 4, 1, 'truck'),
(131, 0, 'Golden Badge', 4, 1, 0, 0, 100, 10, 10, 1, 1, 'badge'),
(132, 0, 'Lucky Charm', 4, 1, 0, 0, 100, 5, 15, 1, 1, 'charm');
